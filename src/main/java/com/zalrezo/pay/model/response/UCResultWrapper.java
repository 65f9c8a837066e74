/*
 * Wraps a trading-center response. The part specific to each call sits in Data, with the shared
 * fields Success, ErrorCode, ErrorMessage and CallBackUrl beside it. Callers choose T for each
 * request, e.g. UCResultWrapper<UCLoginResult>.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * With Jackson 1.x the type argument has to be supplied when deserializing, for example through a
 * TypeReference; without it, Data binds as a generic map.
 */
public class UCResultWrapper<T> {
    /**
     * 对应请求返回的实体类T
     */
    @JsonProperty
    private T Data;
    /**
     * 执行结果是否成功
     */
    @JsonProperty
    private Boolean Success;
    /**
     * 如果失败，对应的异常代码
     */
    @JsonProperty
    private Integer ErrorCode;
    /**
     * 如果失败，对应的异常信息
     */
    @JsonProperty
    private String ErrorMessage;
    /**
     * 交易中心回调URL
     */
    @JsonProperty
    private String CallBackUrl;

    public T getData() {
        return Data;
    }

    public void setData(T Data) {
        this.Data = Data;
    }

    /**
     * Success is a Boolean and can be null when the key is missing;
     * Boolean.TRUE.equals(getSuccess()) treats null as failure without unboxing.
     */
    public Boolean getSuccess() {
        return Success;
    }

    public void setSuccess(Boolean Success) {
        this.Success = Success;
    }

    /**
     * ErrorCode is a boxed Integer, null when the response leaves it out.
     */
    public Integer getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(Integer ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    public String getCallBackUrl() {
        return CallBackUrl;
    }

    public void setCallBackUrl(String CallBackUrl) {
        this.CallBackUrl = CallBackUrl;
    }
}
