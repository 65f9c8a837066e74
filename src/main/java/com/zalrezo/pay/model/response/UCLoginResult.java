/*
 * Holds the account fields returned by a login call: user id, user name, password, email and bound
 * phone. Each is a String bound from the key spelled like its field.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class UCLoginResult {
    /**
     * 交易中心用户ID
     */
    @JsonProperty
    private String Ucid;
    /**
     * 交易中心用户名
     */
    @JsonProperty
    private String Username;
    /**
     * Password is annotated the same way as the other fields, so Jackson reads and writes it under
     * the key Password.
     */
    @JsonProperty
    private String Password;
    /**
     * 注册邮箱
     */
    @JsonProperty
    private String Email;
    /**
     * 绑定手机
     */
    @JsonProperty
    private String BindTel;

    /**
     * Every getter returns the stored reference as it is, so a field whose key was absent stays
     * null.
     */
    public String getUcid() {
        return Ucid;
    }

    public String getUsername() {
        return Username;
    }

    public void setUcid(String Ucid) {
        this.Ucid = Ucid;
    }

    public void setUsername(String Username) {
        this.Username = Username;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setBindTel(String BindTel) {
        this.BindTel = BindTel;
    }

    public String getPassword() {
        return Password;
    }

    public String getEmail() {
        return Email;
    }

    public String getBindTel() {
        return BindTel;
    }

}
