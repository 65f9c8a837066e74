/*
 * Carries one role's game state: server, role identity and name, balance, party, guild details,
 * VIP level, creation and level-change times, combat power and level. Every field is an
 * independent property with no checks. Strings, including the times and levels, are stored exactly
 * as given, power as a long and roleLevel as an int. Unset strings stay null and the two numbers
 * stay 0.
 */
package com.beltato.supersdk.model;

import java.util.HashMap;

public class UpLoadData {

    private String serverName;
    private String serverID;
    private String roleName;
    private String roleId;
    /**
     * Balance is held as text, so no numeric parsing or rounding happens here.
     */
    private String gameRoleBalance;
    private String partyName;
    /**
     * Both time fields are plain strings, and this class imposes no format on them.
     */
    private String roleCTime;
    private String roleLevelMTime;
    /**
     * power and roleLevel both default to 0, which cannot be told apart from a real zero.
     */
    private long power;
    private int roleLevel;
    private String vipLevel;
    private String guildName;
    private String guildLeader;
    private String guildId;
    private String guildLevel;
    /**
     * Extra key-value pairs, null until setOthers is called; the getter and setter hand over the
     * same map reference, so edits to it are seen by every holder.
     */
    private HashMap<String, String> others;

    public String getGameRoleBalance() {
        return gameRoleBalance;
    }

    public String getGuildId() {
        return guildId;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public String getGuildLevel() {
        return guildLevel;
    }

    public String getGuildName() {
        return guildName;
    }

    public HashMap<String, String> getOthers() {
        return others;
    }

    public String getPartyName() {
        return partyName;
    }

    public long getPower() {
        return power;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setGameRoleBalance(String gameRoleBalance) {
        this.gameRoleBalance = gameRoleBalance;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setOthers(HashMap<String, String> others) {
        this.others = others;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

}
