/*
 * Gson model for one device linked to a customer: name, device ID, customer ID, tariff, billing
 * address, primary number, site name and address, plus default and active flags. Because it
 * implements Serializable, a whole instance can be put into a Bundle or Intent. SupportDialog
 * copies its tariff, device ID, site name and site address into the service-request email.
 * MessageUsDialog lists getDeviceId for each entry in Globals.deviceCustomerIdResponses.
 */
package com.pribetor.customer.app.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceCustomerIdResponse implements Serializable {

    @SerializedName("device_name")
    private String deviceName;

    /**
     * The JSON key is default, a Java keyword, so the field is named defaults and its accessors
     * are isDefault and setDefault.
     */
    @SerializedName("default")
    private boolean defaults;

    @SerializedName("customer_id")
    private String customerId;

    @SerializedName("tariff")
    private String tariff;

    @SerializedName("billing_address_1")
    private String billingAddress1;

    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("primary_number")
    private String primaryNumber;

    /**
     * Primitive boolean, so a missing active key reads as false.
     */
    @SerializedName("active")
    private boolean active;

    @SerializedName("site_name")
    private String siteName;

    @SerializedName("site_address")
    private String siteAddress;
    /**
     * Not annotated, so Gson fills it only from a key named exactly check. Otherwise it starts
     * false and changes only through setCheck.
     */
    private boolean check;

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDefault(boolean defaults) {
        this.defaults = defaults;
    }

    public boolean isDefault() {
        return defaults;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setPrimaryNumber(String primaryNumber) {
        this.primaryNumber = primaryNumber;
    }

    public String getPrimaryNumber() {
        return primaryNumber;
    }

    public void setBillingAddress1(String billingAddress1) {
        this.billingAddress1 = billingAddress1;
    }

    public String getBillingAddress1() {
        return billingAddress1;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setTariff(String tariff) {
        this.tariff = tariff;
    }

    public String getTariff() {
        return tariff;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteAddress() {
        return siteAddress;
    }

    public void setSiteAddress(String siteAddress) {
        this.siteAddress = siteAddress;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCheck() {
        return check;
    }
}
