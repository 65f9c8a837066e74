/*
 * Request payload whose userid is copied from the login result's openid at construction, on top of
 * BaseRequestInfo's fields.
 */
package com.zalrezo.pay.model.request;

import com.zalrezo.pay.base.BaseRequestInfo;
import com.zalrezo.pay.util.UserUtil;

public class UserMsgCountRequestInfo extends BaseRequestInfo
{
    /**
     * Runs at construction, so a null login result throws NullPointerException here.
     */
    private String userid = UserUtil.getLoginResult().getOpenid();

    public String getUserid()
    {
        return userid;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }
}
