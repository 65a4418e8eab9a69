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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private int id;

            private String name;

            private String mobile;

            private String provinceName;

            private String cityName;

            private String counName;

            private String specificAddress;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public void setProvinceName(String provinceName) {
                this.provinceName = provinceName;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getCounName() {
                return counName;
            }

            public void setCounName(String counName) {
                this.counName = counName;
            }

            public String getSpecificAddress() {
                return specificAddress;
            }

            public void setSpecificAddress(String specificAddress) {
                this.specificAddress = specificAddress;
            }
        }
    }
}
