/*
 * Wraps one page of vouchers: the rdata list of VouchersResult entries and the pages metadata.
 * Each is bound from the lowercase JSON key of the same name and stays null when that key is
 * absent.
 */
package com.zalrezo.pay.model.response;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class VouchersResultWrapper {

    @JsonProperty
    private ArrayList<VouchersResult> rdata;

    @JsonProperty
    private VouchersPageResult pages;

    public ArrayList<VouchersResult> getRdata() {
        return rdata;
    }

    public void setRdata(ArrayList<VouchersResult> rdata) {
        this.rdata = rdata;
    }

    public VouchersPageResult getPages() {
        return pages;
    }

    public void setPages(VouchersPageResult pages) {
        this.pages = pages;
    }
}
