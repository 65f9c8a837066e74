/*
 * Describes a sign-in campaign as three strings bound from the keys SginDESC, BeginTime and
 * EndTime. toString prints all three for logging.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class SignStrategy {
    /**
     * The key is spelled SginDESC as the response sends it; changing the value here would stop the
     * description from binding.
     */
    @JsonProperty(value = "SginDESC")
    private String SginDESC;
    /**
     * Begin and end times are kept as raw strings and never parsed here, so any format check falls
     * to the caller.
     */
    @JsonProperty(value = "BeginTime")
    private String BeginTime;
    @JsonProperty(value = "EndTime")
    private String EndTime;

    public String getSginDESC() {
        return SginDESC;
    }

    public void setSginDESC(String value) {
        this.SginDESC = value;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String value) {
        this.BeginTime = value;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String value) {
        this.EndTime = value;
    }

    @Override
    public String toString() {
        return "SignStrategy{" +
                "SginDESC='" + SginDESC + '\'' +
                ", BeginTime='" + BeginTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                '}';
    }
}
