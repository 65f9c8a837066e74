/*
 * Describes a bubble prompt: its text, a button event code and a target Url. VipHint uses the same
 * three keys and adds BtnContent.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class UCUserBubbleResult {
    // 气泡框内容
    @JsonProperty
    private String BubbleContent;
    // 按钮事件
    @JsonProperty
    private Integer BtnEnvent;
    // 跳转地址
    @JsonProperty
    private String Url;

    public String getBubbleContent() {
        return BubbleContent;
    }

    public void setBubbleContent(String value) {
        this.BubbleContent = value;
    }

    /**
     * BtnEnvent keeps the response's spelling, and its code is passed on as received, null when
     * absent.
     */
    public Integer getBtnEnvent() {
        return BtnEnvent;
    }

    public void setBtnEnvent(Integer value) {
        this.BtnEnvent = value;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String value) {
        this.Url = value;
    }

    /**
     * toString prints all three fields, with null shown as text.
     */
    @Override
    public String toString() {
        return "UCUserBubbleResult{" +
                "BubbleContent='" + BubbleContent + '\'' +
                ", BtnEnvent=" + BtnEnvent +
                ", Url='" + Url + '\'' +
                '}';
    }
}
