/*
 * Uses the same two keys as SignInfoResult, UserSignInfo and SignStrategy, but takes the names
 * implicitly from the fields instead of from explicit annotation values.
 */
package com.zalrezo.pay.model.response;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class UCOnlySignInfoResult {

    @JsonProperty
    private List<UserSignInfo> UserSignInfo;
    @JsonProperty
    private SignStrategy SignStrategy;

    public List<UserSignInfo> getUserSignInfo() {
        return UserSignInfo;
    }

    /**
     * The setters assign directly, because the capitalized field names cannot clash with the
     * lowercase parameter names.
     */
    public void setUserSignInfo(List<UserSignInfo> userSignInfo) {
        UserSignInfo = userSignInfo;
    }

    public SignStrategy getSignStrategy() {
        return SignStrategy;
    }

    public void setSignStrategy(SignStrategy signStrategy) {
        SignStrategy = signStrategy;
    }
}
