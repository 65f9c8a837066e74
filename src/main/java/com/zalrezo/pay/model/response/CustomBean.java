/*
 * Holds ESQID, ESQImg, ESQName and Checked values, all as Strings; PSList carries the same fields
 * plus ESQDesc.
 */
package com.zalrezo.pay.model.response;

public class CustomBean {
	private String ESQID;
	private String ESQImg;
	private String ESQName;
	private String Checked;
	public String getESQID() {
		return ESQID;
	}
	public void setESQID(String eSQID) {
		ESQID = eSQID;
	}
	public String getESQImg() {
		return ESQImg;
	}
	public void setESQImg(String eSQImg) {
		ESQImg = eSQImg;
	}
	public String getESQName() {
		return ESQName;
	}
	public void setESQName(String eSQName) {
		ESQName = eSQName;
	}
	public String getChecked() {
		return Checked;
	}
	public void setChecked(String checked) {
		Checked = checked;
	}
}
