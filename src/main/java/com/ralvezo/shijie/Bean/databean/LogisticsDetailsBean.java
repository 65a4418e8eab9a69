package com.ralvezo.shijie.Bean.databean;

import java.util.List;

/**
 * Response of an order's delivery view: the receiver, the main parcel with its
 * track and the sub parcels with theirs.
 */
public class LogisticsDetailsBean {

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

        private String orderNo;

        private String receiveName;

        private String receiveMobile;

        private String receiveAddress;

        private MainDeliveryBean mainDelivery;

        private List<SubDeliveryListBean> subDeliveryList;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public void setReceiveName(String receiveName) {
            this.receiveName = receiveName;
        }

        public String getReceiveMobile() {
            return receiveMobile;
        }

        public void setReceiveMobile(String receiveMobile) {
            this.receiveMobile = receiveMobile;
        }

        public String getReceiveAddress() {
            return receiveAddress;
        }

        public void setReceiveAddress(String receiveAddress) {
            this.receiveAddress = receiveAddress;
        }

        public MainDeliveryBean getMainDelivery() {
            return mainDelivery;
        }

        public void setMainDelivery(MainDeliveryBean mainDelivery) {
            this.mainDelivery = mainDelivery;
        }

        public List<SubDeliveryListBean> getSubDeliveryList() {
            return subDeliveryList;
        }

        public void setSubDeliveryList(List<SubDeliveryListBean> subDeliveryList) {
            this.subDeliveryList = subDeliveryList;
        }

        public static class MainDeliveryBean {

            private String deliveryNo;

            private String deliveryStateShow;

            private List<TrackListBean> trackList;

            public String getDeliveryNo() {
                return deliveryNo;
            }

            public void setDeliveryNo(String deliveryNo) {
                this.deliveryNo = deliveryNo;
            }

            public String getDeliveryStateShow() {
                return deliveryStateShow;
            }

            public void setDeliveryStateShow(String deliveryStateShow) {
                this.deliveryStateShow = deliveryStateShow;
            }

            public List<TrackListBean> getTrackList() {
                return trackList;
            }

            public void setTrackList(List<TrackListBean> trackList) {
                this.trackList = trackList;
            }

            public static class TrackListBean {

                private String context;

                private String time;

                public String getContext() {
                    return context;
                }

                public void setContext(String context) {
                    this.context = context;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }
            }
        }

        public static class SubDeliveryListBean {

            private String deliveryNo;

            private String deliveryStateShow;

            private List<TrackListBeanX> trackList;

            public String getDeliveryNo() {
                return deliveryNo;
            }

            public void setDeliveryNo(String deliveryNo) {
                this.deliveryNo = deliveryNo;
            }

            public String getDeliveryStateShow() {
                return deliveryStateShow;
            }

            public void setDeliveryStateShow(String deliveryStateShow) {
                this.deliveryStateShow = deliveryStateShow;
            }

            public List<TrackListBeanX> getTrackList() {
                return trackList;
            }

            public void setTrackList(List<TrackListBeanX> trackList) {
                this.trackList = trackList;
            }

            public static class TrackListBeanX {

                private String context;

                private String time;

                public String getContext() {
                    return context;
                }

                public void setContext(String context) {
                    this.context = context;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }
            }
        }
    }
}
