/*
 * Hint attached to VipInfo under the key Hint: a target Url, bubble text, button text and a button
 * event code, each bound from the key spelled like its field.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Defines no toString, so VipInfo's toString shows this object in Object's default class-and-hash
 * form.
 */
public class VipHint {
    // 跳转地址
    @JsonProperty
    private String Url;
    // 气泡框标题
    @JsonProperty
    private String BubbleContent;
    // 按钮标题
    @JsonProperty
    private String BtnContent;
    // 按钮事件
    @JsonProperty
    private Integer BtnEnvent;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String value) {
        this.Url = value;
    }

    public String getBubbleContent() {
        return BubbleContent;
    }

    public void setBubbleContent(String value) {
        this.BubbleContent = value;
    }

    public String getBtnContent() {
        return BtnContent;
    }

    public void setBtnContent(String value) {
        this.BtnContent = value;
    }

    /**
     * BtnEnvent keeps the response's spelling and is a boxed Integer, null when absent.
     */
    public Integer getBtnEnvent() {
        return BtnEnvent;
    }

    public void setBtnEnvent(Integer value) {
        this.BtnEnvent = value;
    }
}
