/*
 * Holds one privilege-list response as Jackson binds it: the privilege type, its privileges and
 * paging data. Each is read from the JSON key spelled exactly like its capitalized field name,
 * since @JsonProperty gives no name.
 */
package com.zalrezo.pay.model.response;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class VipPrivilegeListResult {

    @JsonProperty
    private VipPTypeListResult PTypeInfo;

    @JsonProperty
    private List<PrivilegeResult> PrivilegeList;

    @JsonProperty
    private VipPages Pages;

    public VipPTypeListResult getPTypeInfo() {
        return PTypeInfo;
    }

    public void setPTypeInfo(VipPTypeListResult PTypeInfo) {
        this.PTypeInfo = PTypeInfo;
    }

    public List<PrivilegeResult> getPrivilegeList() {
        return PrivilegeList;
    }

    public void setPrivilegeList(List<PrivilegeResult> privilegeList) {
        PrivilegeList = privilegeList;
    }
}
