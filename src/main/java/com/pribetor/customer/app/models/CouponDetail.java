/*
 * Gson model for one coupon: number, validity and contact number as strings, plus a generic device
 * list and a message. The accessors are plain get/set pairs. The type parameter decides what
 * coupon_devices holds, which is why CouponResponse fixes it to CouponDevices.
 */
package com.pribetor.customer.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CouponDetail<T> {

    @SerializedName("coupon_no")
    private String couponNo;

    @SerializedName("validity")
    private String validity;

    @SerializedName("contact_no")
    private String contactNo;

    /**
     * Package-private, unlike the three fields above, so other classes in the models package can
     * read it directly.
     */
    @SerializedName("coupon_devices")
    ArrayList<T> coupon_devices;

    @SerializedName("message")
    String message;


    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getValidity() {
        return validity;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getContactNo() {
        return contactNo;
    }

    public ArrayList<T> getCoupon_devices() {
        return coupon_devices;
    }

    public void setCoupon_devices(ArrayList<T> coupon_devices) {
        this.coupon_devices = coupon_devices;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Prints only the coupon number and validity, for example CouponDetail{coupon_no =
     * 'X1',validity = '30'}. Contact number, devices and message are left out.
     */
    @Override
    public String toString() {
        return
                "CouponDetail{" +
                        "coupon_no = '" + couponNo + '\'' +
                        ",validity = '" + validity + '\'' +
                        "}";
    }
}
