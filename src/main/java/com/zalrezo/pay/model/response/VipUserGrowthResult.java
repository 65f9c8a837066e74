/*
 * Binds one growth entry from JSON: an image path, text content and a target URL, each under the
 * key spelled like its capitalized field.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class VipUserGrowthResult {

    @JsonProperty
    private String ImgPath;

    @JsonProperty
    private String Content;

    /**
     * Stays null when the JSON lacks a Url key, so callers should check it before opening.
     */
    @JsonProperty
    private String Url;

    /**
     * 跳转地址
     * @return
     */
    public String getUrl() {
        return Url;
    }

    /**
     * 跳转地址
     * @param url
     */
    public void setUrl(String url) {
        Url = url;
    }

    @Override
    public String toString() {
        return "VipUserGrowthResult{" +
                "ImgPath='" + ImgPath + '\'' +
                ", Content='" + Content + '\'' +
                '}';
    }

    /**
     * Plain accessors with no checks; a missing key leaves these fields null.
     */
    public String getImgPath() {
        return ImgPath;
    }

    public void setImgPath(String ImgPath) {
        this.ImgPath = ImgPath;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }
}
