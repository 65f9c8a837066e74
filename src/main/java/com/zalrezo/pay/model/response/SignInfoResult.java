/*
 * Binds a sign-in response made of the UserSignInfo record list and the SignStrategy in force. The
 * explicit key names equal the field names, which gives the same JSON shape as
 * UCOnlySignInfoResult.
 */
package com.zalrezo.pay.model.response;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SignInfoResult {
    /**
     * Null when the key is missing; an empty JSON array yields an empty list.
     */
    @JsonProperty(value = "UserSignInfo")
    private List<UserSignInfo> UserSignInfo;
    @JsonProperty(value = "SignStrategy")
    private SignStrategy SignStrategy;

    public SignStrategy getSignStrategy() {
        return SignStrategy;
    }

    public void setSignStrategy(SignStrategy value) {
        this.SignStrategy = value;
    }

    public List<UserSignInfo> getUserSignInfo() {
        return UserSignInfo;
    }

    public void setUserSignInfo(List<UserSignInfo> value) {
        this.UserSignInfo = value;
    }
}
