/*
 * One page of the player activity list: page index and size, page count, overall total and the
 * ActivityInfo rows for that page, all bound by Jackson 1.x through @JsonProperty fields. Every
 * counter is a boxed Integer, so a key missing from the response leaves a null that would throw if
 * unboxed into an int.
 */
package com.zalrezo.pay.model.kpresponse;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/*
 * 玩家活动分页信息
 */
public class ActivityPageInfo {

	@JsonProperty
	private Integer PageIndex;
	@JsonProperty
	private Integer PageSize;
	@JsonProperty
	private Integer PageTotal;
	@JsonProperty
	private Integer total;
	@JsonProperty
	private ArrayList<ActivityInfo> rows;

	public Integer getPageTotal() {
		return PageTotal;
	}

	public void setPageTotal(Integer pageTotal) {
		PageTotal = pageTotal;
	}

	public Integer getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(Integer pageIndex) {
		PageIndex = pageIndex;
	}

	public Integer getPageSize() {
		return PageSize;
	}

	public void setPageSize(Integer pageSize) {
		PageSize = pageSize;
	}

	public ArrayList<ActivityInfo> getRows() {
		return rows;
	}

	public void setRows(ArrayList<ActivityInfo> rows) {
		this.rows = rows;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	@Override
	public String toString() {
		return "ActivityPageInfo{" +
				"PageIndex=" + PageIndex +
				", PageSize=" + PageSize +
				", PageTotal=" + PageTotal +
				", total=" + total +
				", rows=" + rows +
				'}';
	}


}
