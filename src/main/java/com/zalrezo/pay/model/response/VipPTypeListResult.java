/*
 * One selectable entry with an image, a name and an ID bound from the response, plus two local
 * flags, loaded and Selected, that change through their setters. toString prints all five values.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class VipPTypeListResult {
    // 游戏图片
    @JsonProperty
    private String PTypeImg;
    // 游戏名称
    @JsonProperty
    private String PTypeName;
    // 游戏id
    @JsonProperty
    private String ID;
    private boolean loaded = false;
    // 是否选中
    private boolean Selected = false;

    public String getPTypeImg() {
        return PTypeImg;
    }

    public void setPTypeImg(String value) {
        this.PTypeImg = value;
    }

    public String getPTypeName() {
        return PTypeName;
    }

    public void setPTypeName(String value) {
        this.PTypeName = value;
    }

    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    /**
     * The boolean is-prefix makes JavaBeans tools see these as properties named selected and
     * loaded.
     */
    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean value) {
        this.Selected = value;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * ID is listed first here, although it is declared after the image and name fields.
     */
    @Override
    public String toString() {
        return "VipPTypeListResult{" +
                "ID='" + ID + '\'' +
                ", PTypeName='" + PTypeName + '\'' +
                ", PTypeImg='" + PTypeImg + '\'' +
                ", loaded=" + loaded +
                ", Selected=" + Selected +
                '}';
    }
}
