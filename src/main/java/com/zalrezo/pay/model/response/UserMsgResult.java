/*
 * Holds one user message, filled by Jackson through @JsonProperty; only the status can be changed
 * afterwards.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 一条用户消息；mstatus 为 0 表示未读
 */
public class UserMsgResult {
    @JsonProperty
    private String mid;
    @JsonProperty
    private String mtitle;
    @JsonProperty
    private String mcontent;
    @JsonProperty
    private String mtime;
    /**
     * A primitive int, so a reply without mstatus reads as 0, which counts as unread.
     */
    @JsonProperty
    private int mstatus;

    public String getMid() {
        return mid;
    }

    public String getMtitle() {
        return mtitle;
    }

    public String getMcontent() {
        return mcontent;
    }

    public String getMtime() {
        return mtime;
    }

    public int getMstatus() {
        return mstatus;
    }

    /**
     * Updates the status locally only; nothing here sends the change to the server.
     */
    public void setMstatus(int mstatus) {
        this.mstatus = mstatus;
    }
}
