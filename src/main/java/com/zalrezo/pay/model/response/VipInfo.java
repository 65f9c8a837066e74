/*
 * Describes a user's VIP standing: current level number and name, growth value, the next level's
 * number, name and growth value, a nested VipHint, and an IsMaxLevel flag. UCUserInfoResult nests
 * it under VipInfo, and toString covers every field except IsMaxLevel.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * IsMaxLevel has no getter or setter, so only Jackson's binding of the annotated field sets it,
 * and other code can reach it only by reflection.
 */
public class VipInfo {
    // 当前VIP等级
    @JsonProperty
    private Integer VIP;
    // 当前VIP等级名称
    @JsonProperty
    private String VIPName;
    // 成长值
    @JsonProperty
    private Integer GrowthValue;
    // 下一级VIP等级
    @JsonProperty
    private Integer NextVIP;
    // 下一级VIP等级名称
    @JsonProperty
    private String NextVIPName;
    // 下一级VIP等级成长值
    @JsonProperty
    private Integer NextVipGrowthValue;
    // 提示信息
    @JsonProperty
    private VipHint Hint;
    // 是否为最高等级
    @JsonProperty
    private Integer IsMaxLevel;

    public Integer getVIP() {
        return VIP;
    }

    public void setVIP(Integer value) {
        this.VIP = value;
    }

    public String getVIPName() {
        return VIPName;
    }

    public void setVIPName(String value) {
        this.VIPName = value;
    }

    /**
     * Growth values are boxed Integers that are null when absent; unboxing either one without a
     * check throws NullPointerException.
     */
    public Integer getGrowthValue() {
        return GrowthValue;
    }

    public void setGrowthValue(Integer value) {
        this.GrowthValue = value;
    }

    public Integer getNextVIP() {
        return NextVIP;
    }

    public void setNextVIP(Integer value) {
        this.NextVIP = value;
    }

    public String getNextVIPName() {
        return NextVIPName;
    }

    public void setNextVIPName(String value) {
        this.NextVIPName = value;
    }

    public Integer getNextVipGrowthValue() {
        return NextVipGrowthValue;
    }

    public void setNextVipGrowthValue(Integer value) {
        this.NextVipGrowthValue = value;
    }

    /**
     * Returns the nested VipHint, or null when the response has no Hint key.
     */
    public VipHint getHint() {
        return Hint;
    }

    public void setHint(VipHint value) {
        this.Hint = value;
    }

    /**
     * Hint is joined by string concatenation, so it prints through Object's default toString.
     */
    @Override
    public String toString() {
        return "VipInfo{" +
                "VIP=" + VIP +
                ", VIPName='" + VIPName + '\'' +
                ", GrowthValue=" + GrowthValue +
                ", NextVIP=" + NextVIP +
                ", NextVIPName='" + NextVIPName + '\'' +
                ", NextVipGrowthValue=" + NextVipGrowthValue +
                ", Hint=" + Hint +
                '}';
    }
}
