/*
 * Represents one entry of a sign-in record list as four Integers bound from CompleteDay, Complete,
 * Integral and ICO. SignInfoResult, UCOnlySignInfoResult, UCResetnameResult and UCSignInfoResult
 * each hold a list of these.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class UserSignInfo {
    @JsonProperty(value = "CompleteDay")
    private Integer CompleteDay;
    /**
     * Complete is an Integer code, not a boolean. When the key is missing it is null, so a check
     * such as getComplete() == 1 unboxes and throws NullPointerException.
     */
    @JsonProperty(value = "Complete")
    private Integer Complete;
    @JsonProperty(value = "Integral")
    private Integer Integral;
    @JsonProperty(value = "ICO")
    private Integer ICO;

    public Integer getCompleteDay() {
        return CompleteDay;
    }

    public void setCompleteDay(Integer value) {
        this.CompleteDay = value;
    }

    public Integer getComplete() {
        return Complete;
    }

    public void setComplete(Integer value) {
        this.Complete = value;
    }

    public Integer getIntegral() {
        return Integral;
    }

    public void setIntegral(Integer value) {
        this.Integral = value;
    }

    public Integer getICO() {
        return ICO;
    }

    public void setICO(Integer value) {
        this.ICO = value;
    }

    /**
     * toString prints the raw numbers, null included.
     */
    @Override
    public String toString() {
        return "UserSignInfo{" +
                "CompleteDay=" + CompleteDay +
                ", Complete=" + Complete +
                ", Integral=" + Integral +
                ", ICO=" + ICO +
                '}';
    }
}
