/*
 * Models a login response that the org.codehaus Jackson mapper binds to and from JSON through
 * annotated private fields. Each field is bound under its own name, so JSON keys must match the
 * field names exactly, and no setters are needed for binding. Most token and account strings start
 * as empty strings, so absent keys leave them non-null, while a few start as null. isTelLogin is
 * the one field without the annotation.
 */
package com.beltato.supersdk.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class LoginResult {

    /**
     * Starts at -1, so after parsing, -1 means the key was absent or the sender sent -1, while 0
     * is a real count.
     */
    @JsonProperty
    private int msgCount = -1;
    /**
     * resultcode and loginlogid have no initializer and read as 0 when the JSON omits them.
     */
    @JsonProperty
    private int resultcode;
    /**
     * description, openid, ucuid, img, email and tele stay null when the JSON omits them.
     */
    @JsonProperty
    private String description;
    @JsonProperty
    private String openid;
    @JsonProperty
    private String ucuid;
    @JsonProperty
    private long loginlogid;
    @JsonProperty
    private String img;
    @JsonProperty
    private String email;
    @JsonProperty
    private String tele;
    /**
     * From here through vdata, fields start as "", so an absent key yields an empty string, but an
     * explicit JSON null still overwrites it with null.
     */
    @JsonProperty
    private String username = "";
    @JsonProperty
    private String userid = "";
    @JsonProperty
    private String accesstoken = "";
    @JsonProperty
    private String refreshtoken = "";
    @JsonProperty
    private String tokendeadline = "";
    @JsonProperty
    private String ucusername = "";
    @JsonProperty
    private String deepattach = "";
    @JsonProperty
    private String vurl = "";
    @JsonProperty
    private String vdata = "";
    /**
     * Not annotated; Jackson can still reach it through the public isTelLogin and setTelLogin
     * pair, under the property name telLogin.
     */
    private boolean isTelLogin;

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getDeepattach() {
        return deepattach;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getImg() {
        return img;
    }

    public long getLoginlogid() {
        return loginlogid;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public String getOpenid() {
        return openid;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public int getResultcode() {
        return resultcode;
    }

    public String getTele() {
        return tele;
    }

    public String getTokendeadline() {
        return tokendeadline;
    }

    public String getUcuid() {
        return ucuid;
    }

    public String getUcusername() {
        return ucusername;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getVdata() {
        return vdata;
    }

    public String getVurl() {
        return vurl;
    }

    public boolean isTelLogin() {
        return isTelLogin;
    }

    /**
     * Setters store values as given, so passing null replaces the empty-string default.
     */
    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public void setDeepattach(String deepattach) {
        this.deepattach = deepattach;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLoginlogid(long loginlogid) {
        this.loginlogid = loginlogid;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public void setTelLogin(boolean telLogin) {
        isTelLogin = telLogin;
    }

    public void setTele(String tele) {
        this.tele = tele;
    }

    public void setTokendeadline(String tokendeadline) {
        this.tokendeadline = tokendeadline;
    }

    public void setUcuid(String ucuid) {
        this.ucuid = ucuid;
    }

    public void setUcusername(String ucusername) {
        this.ucusername = ucusername;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVdata(String vdata) {
        this.vdata = vdata;
    }

    public void setVurl(String vurl) {
        this.vurl = vurl;
    }

    /**
     * Prints every field except vurl and vdata. String values are wrapped in single quotes and
     * numbers and the boolean are printed bare, so a null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "LoginResult{" +
                "msgCount=" + msgCount +
                ", resultcode=" + resultcode +
                ", description='" + description + '\'' +
                ", openid='" + openid + '\'' +
                ", ucuid='" + ucuid + '\'' +
                ", loginlogid=" + loginlogid +
                ", img='" + img + '\'' +
                ", email='" + email + '\'' +
                ", tele='" + tele + '\'' +
                ", username='" + username + '\'' +
                ", userid='" + userid + '\'' +
                ", accesstoken='" + accesstoken + '\'' +
                ", refreshtoken='" + refreshtoken + '\'' +
                ", tokendeadline='" + tokendeadline + '\'' +
                ", ucusername='" + ucusername + '\'' +
                ", deepattach='" + deepattach + '\'' +
                ", isTelLogin=" + isTelLogin +
                '}';
    }
}
