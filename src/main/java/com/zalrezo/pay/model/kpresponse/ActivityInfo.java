/*
 * One player activity entry as the server returns it. Each private field carries @JsonProperty so
 * that Jackson 1.x (org.codehaus) can bind it straight from the response. Times, status, remark
 * and VIP grade are kept as unparsed strings. WebView is a boxed Integer, so a missing key leaves
 * it null rather than 0, and it must be null-checked before it is unboxed. ActivityPageInfo holds
 * a list of these as one page of results.
 */
package com.zalrezo.pay.model.kpresponse;

import org.codehaus.jackson.annotate.JsonProperty;

/*
 * 玩家活动信息
 */
public class ActivityInfo {
	
	@JsonProperty
	private String UID;
	@JsonProperty
	private String Title;
	@JsonProperty
	private String BeginTime;
	@JsonProperty
	private String EndTime;
	@JsonProperty
	private String SDKImageStr;
	@JsonProperty
	private String Url;
	@JsonProperty
	private String Status;
	@JsonProperty
	private String Remark;
	@JsonProperty
	private String VIPGrade;
	@JsonProperty
	private Integer WebView;
	@JsonProperty
	private String ReactNative;

	public String getReactNative() {
		return ReactNative;
	}

	public void setReactNative(String reactNative) {
		ReactNative = reactNative;
	}

	public Integer getWebView() {
		return WebView;
	}

	public void setWebView(Integer webView) {
		WebView = webView;
	}

	public String getUID() {
		return UID;
	}

	public void setUID(String uID) {
		UID = uID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getSDKImageStr() {
		return SDKImageStr;
	}

	public void setSDKImageStr(String sDKImageStr) {
		SDKImageStr = sDKImageStr;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getVIPGrade() {
		return VIPGrade;
	}

	public void setVIPGrade(String vIPGrade) {
		VIPGrade = vIPGrade;
	}

	/**
	 * toString leaves out WebView and ReactNative, so a logged entry does not show those two
	 * values.
	 */
	@Override
	public String toString() {
		return "ActivityInfo{" +
				"UID='" + UID + '\'' +
				", Title='" + Title + '\'' +
				", BeginTime='" + BeginTime + '\'' +
				", EndTime='" + EndTime + '\'' +
				", SDKImageStr='" + SDKImageStr + '\'' +
				", Url='" + Url + '\'' +
				", Status='" + Status + '\'' +
				", Remark='" + Remark + '\'' +
				", VIPGrade=" + VIPGrade +
				'}';
	}
}
