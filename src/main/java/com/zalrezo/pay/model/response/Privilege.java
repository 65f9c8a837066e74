/*
 * One privilege entry with ID, name, image, description, owner flag and icon, bound by Jackson
 * under the declared field names.
 */
package com.zalrezo.pay.model.response;

import org.codehaus.jackson.annotate.JsonProperty;

public class Privilege {
	/**
	 * ID and IsOwner are Integer, so a missing key leaves null instead of 0, and unboxing such a
	 * value throws NullPointerException.
	 */
	@JsonProperty
	private Integer ID;
	@JsonProperty
	private String PName;
	@JsonProperty
	private String PImg;
	@JsonProperty
	private String PDesc;
	@JsonProperty
	private Integer IsOwner;
	@JsonProperty
	private String PIcon;
	/**
	 * Prints all six fields, quoting the strings; null values appear as null or 'null'.
	 */
	@Override
	public String toString() {
		return "Privilege{ID=" + ID + ", PName='" + PName + "', PImg='" + PImg + "', PDesc='" + PDesc + "', IsOwner="
				+ IsOwner + ", PIcon='" + PIcon + "'}";
	}
	public Integer getID() {
		return ID;
	}
	public void setID(Integer iD) {
		ID = iD;
	}
	public String getPName() {
		return PName;
	}
	public void setPName(String pName) {
		PName = pName;
	}
	public String getPImg() {
		return PImg;
	}
	public void setPImg(String pImg) {
		PImg = pImg;
	}
	public String getPDesc() {
		return PDesc;
	}
	public void setPDesc(String pDesc) {
		PDesc = pDesc;
	}
	public Integer getIsOwner() {
		return IsOwner;
	}
	public void setIsOwner(Integer isOwner) {
		IsOwner = isOwner;
	}
	public String getPIcon() {
		return PIcon;
	}
	public void setPIcon(String pIcon) {
		PIcon = pIcon;
	}
}
