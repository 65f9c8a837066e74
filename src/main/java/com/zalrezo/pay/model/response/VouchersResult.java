/*
 * Represents one voucher from a voucher list: its code, status, grant, use and expiry times,
 * price, remaining amount and game id. Jackson binds them all as strings under lowercase keys that
 * match the field names. A separate selection flag lets callers mark a voucher as chosen without
 * touching the bound data.
 */
package com.zalrezo.pay.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Implements Serializable, so whole instances can be passed where Java serialization is used,
 * selection flag included.
 */
public class VouchersResult implements Serializable {

    @JsonProperty
    private String residual;


    @JsonProperty
    private String vcode;

    /**
     * Field and JSON key keep the spelling vstauts; renaming it would stop Jackson from filling
     * it.
     */
    @JsonProperty
    private String vstauts;

    @JsonProperty
    private String gettime;

    @JsonProperty
    private String usetime;

    @JsonProperty
    private String timeout;

    @JsonProperty
    private String price;

    @JsonProperty
    private String gameid;

    /**
     * Not annotated and starts false; because it is private, only setSelectstatus changes it.
     */
    private boolean selectstatus=false;

    public String getResidual() {
        return residual;
    }

    public void setResidual(String residual) {
        this.residual = residual;
    }

    public String getVcode() {
        return vcode;
    }

    public boolean isSelectstatus() {
        return selectstatus;
    }

    public void setSelectstatus(boolean selectstatus) {
        this.selectstatus = selectstatus;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getVstauts() {
        return vstauts;
    }

    public void setVstauts(String Vstauts) {
        this.vstauts = Vstauts;
    }

    public String getGettime() {
        return gettime;
    }

    public void setGettime(String gettime) {
        this.gettime = gettime;
    }
    public String getUsetime() {
        return usetime;
    }

    public void setUsetime(String usetime) {
        this.usetime = usetime;
    }
    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }
}
