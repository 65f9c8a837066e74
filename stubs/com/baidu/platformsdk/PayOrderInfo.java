// Stand-in for the Baidu platform SDK (not served): the order handed to BDGameSDK.pay.
package com.baidu.platformsdk;

public class PayOrderInfo {
    public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
    }

    public void setProductName(String productName) {
    }

    public void setTotalPriceCent(long totalPriceCent) {
    }

    public void setRatio(int ratio) {
    }

    public void setExtInfo(String extInfo) {
    }
}
