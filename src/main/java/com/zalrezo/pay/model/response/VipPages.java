/*
 * Paging data with PageSize, CurrentPage, IsLastPage and DataCount as strings. It uses the same
 * keys as RecordPagesBean but lacks PageCount and is not Serializable.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * All values stay strings, so "20" and "1" must be parsed before any arithmetic; IsLastPage is
 * text too and holds whatever the response sends.
 */
public class VipPages {
    // 每页条数
    @JsonProperty
    private String PageSize;
    // 当前分页
    @JsonProperty
    private String CurrentPage;
    // 是否是最后一页数据
    @JsonProperty
    private String IsLastPage;
    // 总条数
    @JsonProperty
    private String DataCount;

    public String getCurrentPage() {
        return CurrentPage;
    }

    public void setCurrentPage(String value) {
        this.CurrentPage = value;
    }

    public String getPageSize() {
        return PageSize;
    }

    public void setPageSize(String value) {
        this.PageSize = value;
    }

    public String getDataCount() {
        return DataCount;
    }

    public void setDataCount(String value) {
        this.DataCount = value;
    }

    /**
     * Returns the flag as received, null when the key was absent.
     */
    public String getIsLastPage() {
        return IsLastPage;
    }

    public void setIsLastPage(String value) {
        this.IsLastPage = value;
    }
}
