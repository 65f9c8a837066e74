/*
 * Holds a CallTime string, a WeekDay string and an IsOpen integer, with getter and setter pairs;
 * no format of time or day is checked.
 */
package com.zalrezo.pay.model.response;

public class MorningCall {
	String CallTime;
	int IsOpen;
	String WeekDay;
	public String getCallTime() {
		return CallTime;
	}
	public void setCallTime(String callTime) {
		CallTime = callTime;
	}
	public String getWeekDay() {
		return WeekDay;
	}
	public void setWeekDay(String weekDay) {
		WeekDay = weekDay;
	}
	public int getIsOpen() {
		return IsOpen;
	}
	public void setIsOpen(int isOpen) {
		IsOpen = isOpen;
	}
}
