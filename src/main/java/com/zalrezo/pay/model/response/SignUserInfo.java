/*
 * Carries the reward from one sign-in and the balances after it, as four Integer fields bound from
 * keys of the same names. UCSignInfoResult and UCResetnameResult hold it under the key UserInfo.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class SignUserInfo {
    /**
     * These are boxed Integers, so a missing key leaves null rather than 0, and unboxing one
     * without a check throws NullPointerException.
     */
    @JsonProperty(value = "SignRewardType")
    private Integer SignRewardType;
    @JsonProperty(value = "SignReward")
    private Integer SignReward;
    @JsonProperty(value = "CurrentIntegral")
    private Integer CurrentIntegral;
    @JsonProperty(value = "CurrentKPCoin")
    private Integer CurrentKPCoin;

    public Integer getSignRewardType() {
        return SignRewardType;
    }

    public void setSignRewardType(Integer value) {
        this.SignRewardType = value;
    }

    public Integer getSignReward() {
        return SignReward;
    }

    public void setSignReward(Integer value) {
        this.SignReward = value;
    }

    public Integer getCurrentIntegral() {
        return CurrentIntegral;
    }

    public void setCurrentIntegral(Integer value) {
        this.CurrentIntegral = value;
    }

    public Integer getCurrentKPCoin() {
        return CurrentKPCoin;
    }

    public void setCurrentKPCoin(Integer value) {
        this.CurrentKPCoin = value;
    }

    /**
     * The output is labelled UserInfo, the key under which the containing results hold this
     * object, so log lines read under that name.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "SignRewardType=" + SignRewardType +
                ", SignReward=" + SignReward +
                ", CurrentIntegral=" + CurrentIntegral +
                ", CurrentKPCoin=" + CurrentKPCoin +
                '}';
    }
}
