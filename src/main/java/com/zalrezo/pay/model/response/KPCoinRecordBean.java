/*
 * Jackson-bound page of KPCoinBean entries with its RecordPagesBean paging data, under the List
 * and Pages keys.
 */
package com.zalrezo.pay.model.response;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class KPCoinRecordBean implements Serializable{

    @JsonProperty
    private List<KPCoinBean> List;
    @JsonProperty
    private RecordPagesBean Pages;

	public List<KPCoinBean> getList() {
		return List;
	}

	public void setList(List<KPCoinBean> list) {
		List = list;
	}

	public RecordPagesBean getPages() {
		return Pages;
	}

	public void setPages(RecordPagesBean pages) {
		Pages = pages;
	}
}
