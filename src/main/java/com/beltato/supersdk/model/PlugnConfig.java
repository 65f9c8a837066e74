/*
 * Mutable pair of an int type and a plugnName string, set through the constructor or the setters;
 * the no-argument constructor leaves type 0 and plugnName null.
 */
package com.beltato.supersdk.model;

public class PlugnConfig {
    private int type;
    private String plugnName;

    public PlugnConfig() {
    }

    public PlugnConfig(int type, String plugnName) {
        this.type = type;
        this.plugnName = plugnName;
    }

    public String getPlugnName() {
        return plugnName;
    }

    public int getType() {
        return type;
    }

    public void setPlugnName(String plugnName) {
        this.plugnName = plugnName;
    }

    public void setType(int type) {
        this.type = type;
    }
}
