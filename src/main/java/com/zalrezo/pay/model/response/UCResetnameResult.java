/*
 * Binds a sign-in status response: reward details under UserInfo, the record list, the strategy
 * and an open flag. It has the same four keys and types as UCSignInfoResult.
 */
package com.zalrezo.pay.model.response;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Comments above each field give the meaning of its key; Jackson fills the fields directly, not
 * through the setters' parameter names.
 */
public class UCResetnameResult {
    // 签到奖励信息
    @JsonProperty
    private SignUserInfo UserInfo;
    // 签到记录
    @JsonProperty
    private List<UserSignInfo> UserSignInfo;
    // 签到策略
    @JsonProperty
    private SignStrategy SignStrategy;
    // 签到是否开启
    @JsonProperty
    private Integer SignStatus;

    public List<UserSignInfo> getUserSignInfo() {
        return UserSignInfo;
    }

    public void setUserSignInfo(List<UserSignInfo> userSignInfo) {
        UserSignInfo = userSignInfo;
    }

    public SignUserInfo getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(SignUserInfo userInfo) {
        UserInfo = userInfo;
    }

    public SignStrategy getSignStrategy() {
        return SignStrategy;
    }

    public void setSignStrategy(SignStrategy signStrategy) {
        SignStrategy = signStrategy;
    }

    /**
     * SignStatus is a boxed Integer and stays null when the key is absent, so check for null
     * before comparing it with an int.
     */
    public Integer getSignStatus() {
        return SignStatus;
    }

    public void setSignStatus(Integer value) {
        this.SignStatus = value;
    }
}
