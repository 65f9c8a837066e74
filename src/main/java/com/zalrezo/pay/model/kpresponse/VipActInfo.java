/*
 * Holds one privilege entry: title, large image URL, link and a raw status string, each with a
 * plain getter and setter. Unlike the other response types in this package, its fields carry no
 * @JsonProperty annotations.
 */
package com.zalrezo.pay.model.kpresponse;

/*
 * 特权加载信息
 */
public class VipActInfo {
	// 标题
    private String Title;
    // 大图url
    private String V5BigImageStr;
    // url
    private String Url;
    private String Status;
    
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getV5BigImageStr() {
		return V5BigImageStr;
	}
	public void setV5BigImageStr(String v5BigImageStr) {
		V5BigImageStr = v5BigImageStr;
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
    
    
}
