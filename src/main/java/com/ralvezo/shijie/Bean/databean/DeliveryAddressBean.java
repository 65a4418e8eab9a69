/*
 * Models the address-page response as code, msg and a DataBean that wraps one list of ListBean
 * addresses. Each address has an id, the receiver's name and mobile, and the address split into
 * province, city, counName and a specific part. Every field is read through a getter only.
 */
package com.ralvezo.shijie.Bean.databean;

import java.util.List;

/**
 * Response of the delivery address page; data holds the address list.
 */
public class DeliveryAddressBean {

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
         * Reached as getData().getList(). Nothing here sets a default, so either level stays null
         * if the response lacks it, and callers must check before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;

            private String name;

            private String mobile;

            private String provinceName;

            private String cityName;

            /**
             * Kept with the same spelling as the response field. ShopCartEventBean uses the same
             * field name.
             */
            private String counName;

            private String specificAddress;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public String getCityName() {
                return cityName;
            }

            public String getCounName() {
                return counName;
            }

            public String getSpecificAddress() {
                return specificAddress;
            }
        }
    }
}
