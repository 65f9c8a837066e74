/*
 * Reports a user's bound phone and email and whether each one has been verified. Jackson binds the
 * data from the keys Tel, ValidTel, Email and ValidEmail.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The two verification flags are primitive ints, so an absent key leaves 0, which cannot be told
 * apart from an explicit 0 in the response.
 */
public class UCAccountBindingStatusResult {
    /**
     * 手机号码
     */
    @JsonProperty
    private String Tel;
    /**
     * 是否验证电话
     */
    @JsonProperty
    private int ValidTel;
    /**
     * 邮箱
     */
    @JsonProperty
    private String Email;
    /**
     * 是否验证邮箱
     */
    @JsonProperty
    private int ValidEmail;

    /**
     * Returns the raw int exactly as received; nothing here maps values to meanings.
     */
    public int getValidTel() {
        return ValidTel;
    }

    public void setValidTel(int validTel) {
        this.ValidTel = validTel;
    }

    public int getValidEmail() {
        return ValidEmail;
    }

    public void setValidEmail(int validEmail) {
        this.ValidEmail = validEmail;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String Tel) {
        this.Tel = Tel;
    }
}
