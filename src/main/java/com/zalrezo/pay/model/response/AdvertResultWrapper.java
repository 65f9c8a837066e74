/*
 * Wrapper that Jackson fills from a response whose rdata key holds a list of AdvertResult entries.
 */
package com.zalrezo.pay.model.response;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class AdvertResultWrapper {
    @JsonProperty
    private ArrayList<AdvertResult> rdata;

    public ArrayList<AdvertResult> getRdata() {
        return rdata;
    }

    public void setRdata(ArrayList<AdvertResult> rdata) {
        this.rdata = rdata;
    }
}
