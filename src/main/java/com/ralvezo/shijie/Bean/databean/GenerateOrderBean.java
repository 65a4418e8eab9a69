package com.ralvezo.shijie.Bean.databean;

import java.util.List;

/**
 * Response of creating an order from the cart: who collects the payment, the order
 * number and the payment channels available.
 */
public class GenerateOrderBean {

    private int code;

    private String msg;

    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private boolean isFirstLayerAgent;

        private String reasonableSuperiorType;

        private String orderNo;

        private List<String> channelCodeList; //可用的支付渠道编码

        public boolean isIsFirstLayerAgent() {
            return isFirstLayerAgent;
        }

        public void setIsFirstLayerAgent(boolean isFirstLayerAgent) {
            this.isFirstLayerAgent = isFirstLayerAgent;
        }

        public String getReasonableSuperiorType() {
            return reasonableSuperiorType;
        }

        public void setReasonableSuperiorType(String reasonableSuperiorType) {
            this.reasonableSuperiorType = reasonableSuperiorType;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public List<String> getChannelCodeList() {
            return channelCodeList;
        }

        public void setChannelCodeList(List<String> channelCodeList) {
            this.channelCodeList = channelCodeList;
        }
    }
}
