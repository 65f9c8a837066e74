/*
 * Binds the user's VIP standing from JSON: the current level number and name, the accumulated
 * growth value, the next level's number, name and threshold, a max-level flag and a hint object.
 * The boxed Integer fields stay null when their key is missing. The two double fields fall back to
 * 0.0 instead, so a missing growth value cannot be told apart from zero.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class VipUserInfoResult {
    /**
     * An Integer flag rather than a boolean, so check it for null before unboxing; unboxing a
     * missing value throws NullPointerException.
     */
    @JsonProperty
    private Integer IsMaxLevel;
    @JsonProperty
    private Integer VIP;
    @JsonProperty
    private String VIPName;
    @JsonProperty
    private double GrowthValue;
    @JsonProperty
    private Integer NextVIP;
    @JsonProperty
    private String NextVIPName;
    @JsonProperty
    private double NextVipGrowthValue;
    @JsonProperty
    private VipHint Hint;

    public Integer getIsMaxLevel() {
        return IsMaxLevel;
    }

    public void setIsMaxLevel(Integer IsMaxLevel) {
        this.IsMaxLevel = IsMaxLevel;
    }

    public Integer getVIP() {
        return VIP;
    }

    public void setVIP(Integer VIP) {
        this.VIP = VIP;
    }

    public String getVIPName() {
        return VIPName;
    }

    public void setVIPName(String VIPName) {
        this.VIPName = VIPName;
    }

    public double getGrowthValue() {
        return GrowthValue;
    }

    public void setGrowthValue(double GrowthValue) {
        this.GrowthValue = GrowthValue;
    }

    public Integer getNextVIP() {
        return NextVIP;
    }

    public void setNextVIP(Integer NextVIP) {
        this.NextVIP = NextVIP;
    }

    public String getNextVIPName() {
        return NextVIPName;
    }

    public void setNextVIPName(String NextVIPName) {
        this.NextVIPName = NextVIPName;
    }

    public double getNextVipGrowthValue() {
        return NextVipGrowthValue;
    }

    public void setNextVipGrowthValue(double NextVipGrowthValue) {
        this.NextVipGrowthValue = NextVipGrowthValue;
    }

    public VipHint getHint() {
        return Hint;
    }

    public void setHint(VipHint Hint) {
        this.Hint = Hint;

    }

    /**
     * Lists every field in declaration order; Hint goes in through its own toString, or as null
     * when unset.
     */
    @Override
    public String toString() {
        return "VipUserInfoResult{" +
                "IsMaxLevel=" + IsMaxLevel +
                ", VIP=" + VIP +
                ", VIPName='" + VIPName + '\'' +
                ", GrowthValue=" + GrowthValue +
                ", NextVIP=" + NextVIP +
                ", NextVIPName='" + NextVIPName + '\'' +
                ", NextVipGrowthValue=" + NextVipGrowthValue +
                ", Hint=" + Hint +
                '}';
    }
}
