/*
 * One entry of PrivateService's PSList: ESQID, ESQImg, ESQName, ESQDesc and Checked, all kept as
 * Strings in package-private fields.
 */
package com.zalrezo.pay.model.response;

public class PSList {
	String ESQID;
	String ESQImg;
	String ESQName;
	String ESQDesc;
	/**
	 * Checked is a String, not a boolean, so callers compare its text.
	 */
	String Checked;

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

	public String getESQDesc() {
		return ESQDesc;
	}

	public void setESQDesc(String eSQDesc) {
		ESQDesc = eSQDesc;
	}

	public String getChecked() {
		return Checked;
	}

	public void setChecked(String checked) {
		Checked = checked;
	}

}
