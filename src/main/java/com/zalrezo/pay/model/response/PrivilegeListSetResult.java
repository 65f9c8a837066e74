/*
 * Groups VipPages paging data, a list of PrivilegeResult entries and a VipUserInfoResult; the
 * package-private fields carry no annotations and are reached by Jackson through the public
 * getters and setters.
 */
package com.zalrezo.pay.model.response;

import java.util.ArrayList;

public class PrivilegeListSetResult {


    VipPages Pages;
    ArrayList<PrivilegeResult> PrivilegeList;
    VipUserInfoResult UserInfo;


    public ArrayList<PrivilegeResult> getPrivilegeList() {
        return PrivilegeList;
    }

    /**
     * The setter stores the caller's list itself, so later changes to that list show here.
     */
    public void setPrivilegeList(ArrayList<PrivilegeResult> privilegeList) {
        this.PrivilegeList = privilegeList;
    }

    public VipUserInfoResult getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(VipUserInfoResult userInfo) {
        UserInfo = userInfo;
    }

    public VipPages getPages() {
        return Pages;
    }

    public void setPages(VipPages pages) {
        Pages = pages;
    }
}
