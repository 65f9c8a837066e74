/*
 * Carries the VIP privilege-type response: an image path, the user's level data and the list of
 * privilege types. Jackson binds each from the JSON key that matches its capitalized field name.
 */
package com.zalrezo.pay.model.response;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class VipPrivilegeTypeResult {
    @JsonProperty
    private String       GrowthImgPath;
    @JsonProperty
    private VipUserInfoResult UserInfo;
    /**
     * Declared as ArrayList rather than List, so callers get and set that concrete type; it stays
     * null when the key is absent.
     */
    @JsonProperty
    private ArrayList<VipPTypeListResult> PTypeList;

    public String getGrowthImgPath() {
        return GrowthImgPath;
    }

    public void setGrowthImgPath(String growthImgPath) {
        GrowthImgPath = growthImgPath;
    }

    public VipUserInfoResult getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(VipUserInfoResult userInfo) {
        UserInfo = userInfo;
    }

    public ArrayList<VipPTypeListResult> getPTypeList() {
        return PTypeList;
    }

    public void setPTypeList(ArrayList<VipPTypeListResult> PTypeList) {
        this.PTypeList = PTypeList;
    }
}
