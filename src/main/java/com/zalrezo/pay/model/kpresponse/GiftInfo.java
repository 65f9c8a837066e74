/*
 * One claimable gift pack that mixes server data with local state. The @JsonProperty fields are
 * filled by Jackson 1.x from the response: id, name, image, content, explanation, validity times,
 * VIP grade, total and remaining counts, status and gift code. The four unannotated fields are
 * never set by the response: a data-type tag, whether the entry came from the gift details view,
 * whether a load is in progress and whether the gift has been claimed. Because the class is
 * Serializable, the local flags are written out along with the server data.
 */
package com.zalrezo.pay.model.kpresponse;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/*
 * 玩家可领礼包信息Info
 */
public class GiftInfo implements Serializable {
    /**
     * GiftId is a primitive long, so a missing key leaves it at 0 rather than null.
     */
    @JsonProperty
    private long GiftId;
    @JsonProperty
    private String GiftName;
    @JsonProperty
    private String ImageStr;
    @JsonProperty
    private String Content;
    @JsonProperty
    private String Explain;
    @JsonProperty
    private String BeginTime;
    @JsonProperty
    private String EndTime;
    @JsonProperty
    private String VIPGrade;
    /**
     * GiftCount and LeaveGiftCount are boxed Integers and stay null when their keys are absent, so
     * check them for null before comparing or unboxing.
     */
    @JsonProperty
    private Integer GiftCount;
    @JsonProperty
    private Integer LeaveGiftCount;
    @JsonProperty
    private Integer Status;
    @JsonProperty
    private String GiftNo;
    /**
     * dataType stays -1 until setDataType assigns a value; callers decide what the other values
     * mean.
     */
    private int dataType = -1;
    private boolean isFromGiftDetails = false;
    private boolean loadStatus = false;// 是否正在加载
    private boolean isGet = false;// 是否已领取

    public boolean isLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(boolean loadStatus) {
        this.loadStatus = loadStatus;
    }

    public boolean isFromGiftDetails() {
        return isFromGiftDetails;
    }

    public void setIsFromGiftDetails(boolean isFromGiftDetails) {
        this.isFromGiftDetails = isFromGiftDetails;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public long getGiftId() {
        return GiftId;
    }

    public void setGiftId(long giftId) {
        GiftId = giftId;
    }

    public String getGiftName() {
        return GiftName;
    }

    public void setGiftName(String giftName) {
        GiftName = giftName;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getExplain() {
        return Explain;
    }

    public void setExplain(String explain) {
        Explain = explain;
    }

    public Integer getGiftCount() {
        return GiftCount;
    }

    public void setGiftCount(Integer giftCount) {
        GiftCount = giftCount;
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

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        Status = status;
    }

    public String getImageStr() {
        return ImageStr;
    }

    public void setImageStr(String imageStr) {
        ImageStr = imageStr;
    }

    public Integer getLeaveGiftCount() {
        return LeaveGiftCount;
    }

    public void setLeaveGiftCount(Integer leaveGiftCount) {
        LeaveGiftCount = leaveGiftCount;
    }

    public String getVIPGrade() {
        return VIPGrade;
    }

    public void setVIPGrade(String vIPGrade) {
        VIPGrade = vIPGrade;
    }


    public String getGiftNo() {
        return GiftNo;
    }

    public void setGiftNo(String giftNo) {
        GiftNo = giftNo;
    }

    /**
     * 是否已领取 false 没有领取 true已领取
     */
    public boolean isGet() {
        return isGet;
    }

    public void setIsGet(boolean isGet) {
        this.isGet = isGet;
    }
}
