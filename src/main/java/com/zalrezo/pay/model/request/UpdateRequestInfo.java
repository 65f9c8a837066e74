/*
 * Request payload that adds a ver string, set to PayConstants.APP_VERSION when built, to
 * BaseRequestInfo's fields.
 */
package com.zalrezo.pay.model.request;

import com.zalrezo.pay.base.BaseRequestInfo;
import com.zalrezo.pay.constants.PayConstants;

public class UpdateRequestInfo extends BaseRequestInfo
{
    private String ver = PayConstants.APP_VERSION;

    public String getVer()
    {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
