/*
 * Collects the inputs for one payment: user and role, order id and time, amount and exchange
 * proportion, currency, game and server names, an optional custom item name and a deepattach
 * string. Fields are set one by one through setters, with no validation, and read back unchanged.
 */
package com.beltato.supersdk.model.params;

public class PayParams {

    private String userid;//sdk 用户id
    private String rolename;//游戏 用户名
    private String orderid;
    /**
     * amount and proportion are doubles that start at 0; no rounding, currency scale or positivity
     * check is applied.
     */
    private double amount;//充值 需要金额
    private String currencyname;//货币 名称
    private String gamename;//游戏 名称
    private double proportion;//可兑换 的比例
    private String gameserver;//游戏 服
    private String orderTime;//游戏 订单 创建 时间
    /**
     * Defaults to false, and the bean property is customPrice, through isCustomPrice and
     * setCustomPrice. Nothing here ties customText to this flag, so each must be set on its own.
     */
    private boolean isCustomPrice = false; //是否要 修改商品名称
    private String customText;//要修改的 商品名称
    /**
     * Starts as an empty string rather than null, unlike the other strings, but setDeepattach can
     * still store null.
     */
    private String deepattach = "";

    public double getAmount() {
        return amount;
    }

    public String getCurrencyname() {
        return currencyname;
    }

    public String getCustomText() {
        return customText;
    }

    public String getDeepattach() {
        return deepattach;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameserver() {
        return gameserver;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getOrderid() {
        return orderid;
    }

    public double getProportion() {
        return proportion;
    }

    public String getRolename() {
        return rolename;
    }

    public String getUserid() {
        return userid;
    }

    public boolean isCustomPrice() {
        return isCustomPrice;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCurrencyname(String currencyname) {
        this.currencyname = currencyname;
    }

    public void setCustomPrice(boolean customPrice) {
        isCustomPrice = customPrice;
    }

    public void setCustomText(String customText) {
        this.customText = customText;
    }

    public void setDeepattach(String deepattach) {
        this.deepattach = deepattach;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public void setGameserver(String gameserver) {
        this.gameserver = gameserver;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setProportion(double proportion) {
        this.proportion = proportion;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
