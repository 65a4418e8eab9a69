/*
 * Holds a picked delivery address as plain mutable fields: eventType plus the receiver's name and
 * mobile, and the province, city, counName and specific address parts. Each field has a getter and
 * a setter and stays null until it is set.
 */
package com.ralvezo.shijie.Bean.eventbean;

/**
 * Carries the delivery address picked in the address list back to the cart
 * and the stash screens; eventType is "address".
 */
public class ShopCartEventBean {

    /**
     * Left null unless setEventType is called, so whoever builds the bean must set it, for example
     * to "address", before sending it.
     */
    private String eventType;

    private String name;

    private String mobile;

    private String provinceName;

    private String cityName;

    /**
     * Uses the same field name as DeliveryAddressBean.ListBean, so values copy across field by
     * field.
     */
    private String counName;

    private String specificAddress;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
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
