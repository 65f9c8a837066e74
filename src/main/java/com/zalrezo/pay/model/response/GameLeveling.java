/*
 * Holds a single QQ string with a getter and setter.
 */
package com.zalrezo.pay.model.response;

public class GameLeveling {
	String QQ;

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}
}
