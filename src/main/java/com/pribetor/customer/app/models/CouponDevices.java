package com.pribetor.customer.app.models;

import com.google.gson.annotations.SerializedName;

/**
 * It's one device of a coupon. A coupon request sends only device_id (Gson leaves out the null
 * fields); a reply also gives device_name, and the generated coupon's reply its share text under
 * message.
 */
public class CouponDevices {

    @SerializedName("device_id")
    private String deviceID;

    @SerializedName("device_name")
    private String deviceName;

    @SerializedName("message")
    private String message;

    public CouponDevices(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMessage() {
        return message;
    }
}
