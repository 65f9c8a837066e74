/*
 * Holds a user's address, birthday, name, gender, IDCard and Ucid strings for a request, each with
 * a getter and setter pair.
 */
package com.zalrezo.pay.model.request;

import org.codehaus.jackson.annotate.JsonProperty;

public class UserInfoRequestInfo {

	private String Address;
	@JsonProperty
	private String Birthday;
	@JsonProperty
	private String CNName;
	@JsonProperty
	private String Gender;
	@JsonProperty
	private String IDCard;
	@JsonProperty
	private String Ucid;
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getUcid() {
		return Ucid;
	}
	public void setUcid(String ucid) {
		Ucid = ucid;
	}
	public String getCNName() {
		return CNName;
	}
	public void setCNName(String cNName) {
		CNName = cNName;
	}
	public String getGender() {
		return Gender;
	}
	public void setGender(String gender) {
		Gender = gender;
	}
	public String getBirthday() {
		return Birthday;
	}
	public void setBirthday(String birthday) {
		Birthday = birthday;
	}
	public String getIDCard() {
		return IDCard;
	}
	public void setIDCard(String iDCard) {
		IDCard = iDCard;
	}
}
