/*
 * Pairs one page of UserMsgResult entries in rdata with its paging data in pages, a
 * RecordPagesBean, both bound from those lowercase keys.
 */
package com.zalrezo.pay.model.response;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class UserMsgResultWrapper {
    /**
     * Null when rdata is absent; an empty JSON array gives an empty list.
     */
    @JsonProperty
    private List<UserMsgResult> rdata;
    @JsonProperty
    private RecordPagesBean pages;

    public List<UserMsgResult> getRdata() {
        return rdata;
    }

    public void setRdata(List<UserMsgResult> rdata) {
        this.rdata = rdata;
    }

    public RecordPagesBean getPages() {
        return pages;
    }

    public void setPages(RecordPagesBean pages) {
        this.pages = pages;
    }
}
