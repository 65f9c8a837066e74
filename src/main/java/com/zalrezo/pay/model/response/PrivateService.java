/*
 * Holds a list of PSList entries and a CanEdit value kept as a String.
 */
package com.zalrezo.pay.model.response;

import java.util.ArrayList;

public class PrivateService {

	/**
	 * Field and element type share the name PSList; Java resolves each by context.
	 */
	ArrayList<PSList> PSList;
	private String CanEdit;

	public ArrayList<PSList> getPSList() {
		return PSList;
	}

	public void setPSList(ArrayList<PSList> pSList) {
		PSList = pSList;
	}

	public String getCanEdit() {
		return CanEdit;
	}

	public void setCanEdit(String canEdit) {
		CanEdit = canEdit;
	}

}
