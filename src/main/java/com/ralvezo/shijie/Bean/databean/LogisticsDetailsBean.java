/*
 * Models an order's delivery view as code, msg and one DataBean. The DataBean holds the order
 * number, the receiver details, one mainDelivery and a subDeliveryList of further parcels. Each
 * parcel has a delivery number, a display state string and its own track list of context and time
 * strings. The main and sub parcels use separate nested track types with identical fields, so code
 * that renders both must handle each type on its own.
 */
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

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orderNo;

        private String receiveName;

        private String receiveMobile;

        private String receiveAddress;

        /**
         * A single object, not a list. It stays null if the response omits it, because nothing
         * here supplies a default.
         */
        private MainDeliveryBean mainDelivery;

        /**
         * Left null if the response omits it, so callers must check before iterating.
         */
        private List<SubDeliveryListBean> subDeliveryList;

        public String getOrderNo() {
            return orderNo;
        }

        public String getReceiveName() {
            return receiveName;
        }

        public String getReceiveMobile() {
            return receiveMobile;
        }

        public String getReceiveAddress() {
            return receiveAddress;
        }

        public MainDeliveryBean getMainDelivery() {
            return mainDelivery;
        }

        public List<SubDeliveryListBean> getSubDeliveryList() {
            return subDeliveryList;
        }

        public static class MainDeliveryBean {

            private String deliveryNo;

            /**
             * A ready-made display string rather than a numeric state, so it can be shown without
             * mapping.
             */
            private String deliveryStateShow;

            private List<TrackListBean> trackList;

            public String getDeliveryNo() {
                return deliveryNo;
            }

            public String getDeliveryStateShow() {
                return deliveryStateShow;
            }

            public List<TrackListBean> getTrackList() {
                return trackList;
            }

            public static class TrackListBean {

                private String context;

                /**
                 * Time is a plain string. The entries keep whatever order the response gives,
                 * because nothing here sorts them.
                 */
                private String time;

                public String getContext() {
                    return context;
                }

                public String getTime() {
                    return time;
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

            public String getDeliveryStateShow() {
                return deliveryStateShow;
            }

            public List<TrackListBeanX> getTrackList() {
                return trackList;
            }

            /**
             * Has the same two fields as TrackListBean but is a separate class, so a
             * TrackListBeanX cannot be passed where a TrackListBean is expected.
             */
            public static class TrackListBeanX {

                private String context;

                private String time;

                public String getContext() {
                    return context;
                }

                public String getTime() {
                    return time;
                }
            }
        }
    }
}
