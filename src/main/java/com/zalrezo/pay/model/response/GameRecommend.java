/*
 * Holds one IsOpen integer, 0 until set, with a getter and setter.
 */
package com.zalrezo.pay.model.response;

public class GameRecommend {
	int IsOpen;

	public int getIsOpen() {
		return IsOpen;
	}

	public void setIsOpen(int isOpen) {
		IsOpen = isOpen;
	}
}
