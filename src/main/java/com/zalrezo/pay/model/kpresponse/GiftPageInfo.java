/*
 * One page of claimable gifts: page index and size, page count, overall total and the GiftInfo
 * rows, all bound by Jackson 1.x through @JsonProperty fields. Like GiftInfo it is Serializable,
 * so a page can be serialized whole. The counters are boxed and stay null when their keys are
 * missing.
 */
package com.zalrezo.pay.model.kpresponse;

import java.io.Serializable;
import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/*
 * 玩家可领礼包分页Info
 */
public class GiftPageInfo implements Serializable{
    @JsonProperty
    private Integer PageIndex;
    @JsonProperty
    private Integer PageSize;
    @JsonProperty
    private Integer PageTotal;
    @JsonProperty
    private Integer total;
    @JsonProperty
    private ArrayList<GiftInfo> rows;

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

    public Integer getPageTotal() {
        return PageTotal;
    }

    public void setPageTotal(Integer pageTotal) {
        PageTotal = pageTotal;
    }

    public ArrayList<GiftInfo> getRows() {
        return rows;
    }

    public void setRows(ArrayList<GiftInfo> rows) {
        this.rows = rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
