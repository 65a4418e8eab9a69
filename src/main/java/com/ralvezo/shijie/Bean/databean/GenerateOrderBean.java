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

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * isFirstLayerAgent is read through isIsFirstLayerAgent(); it reads false when the key is
         * absent.
         */
        private boolean isFirstLayerAgent;

        private String reasonableSuperiorType;

        private String orderNo;

        private List<String> channelCodeList; //可用的支付渠道编码

        public boolean isIsFirstLayerAgent() {
            return isFirstLayerAgent;
        }

        public String getReasonableSuperiorType() {
            return reasonableSuperiorType;
        }

        public String getOrderNo() {
            return orderNo;
        }

        /**
         * Null when the response omits the list, so check before iterating the channel codes.
         */
        public List<String> getChannelCodeList() {
            return channelCodeList;
        }
    }
}
