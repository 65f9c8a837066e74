/*
 * Holds one advert entry as six String fields, all null until set. The class does no parsing or
 * checking of its own.
 */
package com.zalrezo.pay.model.response;

/**
 * 一条广告：编号、图片、名称、跳转地址、位置和投放编号
 */
public class AdvertResult {
    /**
     * Ids are kept as Strings rather than numbers, so no parsing happens here and leading zeros
     * survive.
     */
    private String adid;
    private String adimg;
    private String adname;
    /**
     * The target address is stored as given; nothing here checks that it is a well-formed URL.
     */
    private String adurl;
    private String position;
    private String pid;

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdimg() {
        return adimg;
    }

    public void setAdimg(String adimg) {
        this.adimg = adimg;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
