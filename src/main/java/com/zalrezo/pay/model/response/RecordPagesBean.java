/*
 * Holds one page's paging data taken from a JSON response. Jackson 1.x binds each annotated field
 * to the key spelled exactly like it, capital letter included: CurrentPage, PageSize, DataCount,
 * IsLastPage and PageCount. UserMsgResultWrapper carries it next to a page of messages.
 */
package com.zalrezo.pay.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Implements Serializable, and since every field is a String the whole bean serializes without
 * extra handling.
 */
public class RecordPagesBean implements Serializable {

    /**
     * Counts and flags arrive as text, so callers must parse before doing arithmetic, e.g.
     * Integer.parseInt("3"). A null means the key was absent.
     */
    @JsonProperty
    private String CurrentPage;
    @JsonProperty
    private String PageSize;
    @JsonProperty
    private String DataCount;
    @JsonProperty
    private String IsLastPage;
    @JsonProperty
    private String PageCount;

    public String getCurrentPage() {
        return CurrentPage;
    }

    public void setCurrentPage(String CurrentPage) {
        this.CurrentPage = CurrentPage;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String PageSize) {
        this.PageSize = PageSize;
    }

    public String getDataCount() {
        return DataCount;
    }

    public void setDataCount(String DataCount) {
        this.DataCount = DataCount;
    }

    public String getIsLastPage() {
        return IsLastPage;
    }

    public void setIsLastPage(String IsLastPage) {
        this.IsLastPage = IsLastPage;
    }

    public String getPageCount() {
        return PageCount;
    }

    public void setPageCount(String PageCount) {
        this.PageCount = PageCount;
    }
}
