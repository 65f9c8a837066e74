/*
 * Holds the paging data for a voucher list response, bound by Jackson from keys spelled like the
 * capitalized fields.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class VouchersPageResult {
    /**
     * Every paging value, counts and the last-page flag alike, is kept as a String. Arithmetic
     * needs parsing first, and a non-numeric value fails only at that point: "3" must become 3
     * before it can be compared numerically.
     */
    @JsonProperty
    private String PageCount;

    @JsonProperty
    private String CurrentPage;

    @JsonProperty
    private String PageSize;

    @JsonProperty
    private String DataCount;

    @JsonProperty
    private String IsLastPage;

    public String getPageCount() {
        return PageCount;
    }

    public void setPageCount(String PageCount) {
        this.PageCount = PageCount;
    }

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
}
