/*
 * Generic reply envelope that Jackson fills through @JsonProperty on private fields, so code, msg
 * and sign need no setters.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * KP 接口的返回包：code（1 为成功）、msg、data 及服务器签名 sign。
 * data 可能是 DES 文本、JSON 对象或数组，由 HttpToolkit 按需转换。
 */
public class ResultWrapper<T> {
    /**
     * Integer rather than int, so a reply without code leaves it null; callers null-check before
     * comparing it with 1.
     */
    @JsonProperty
    private Integer code;
    @JsonProperty
    private String msg;
    @JsonProperty
    private T data;
    @JsonProperty
    private String sign;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * The only setter, so data can be replaced after it has been converted.
     */
    public void setData(T data) {
        this.data = data;
    }

    public String getSign() {
        return sign;
    }
}
