/*
 * Jackson-bound page of PayRecardResult rows from the rdata key, with RecordPagesBean paging data
 * from the pages key.
 */
package com.zalrezo.pay.model.response;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class PayRecardResultWrapper {
	@JsonProperty
	private List<PayRecardResult> rdata;
    @JsonProperty
	private RecordPagesBean pages;

	public List<PayRecardResult> getRdata() {
		return rdata;
	}

	public void setRdata(List<PayRecardResult> rdata) {
		this.rdata = rdata;
	}

	public RecordPagesBean getPages() {
		return pages;
	}

	public void setPages(RecordPagesBean pages) {
		this.pages = pages;
	}
}
