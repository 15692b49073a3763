/*
 * Request body holding a customer ID, a coupon type, a contact number, a day count as text and a
 * generic list of devices, keyed for Gson by the snake_case names in its annotations. Values are
 * set only through the constructor, and there are no getters.
 */
package com.pribetor.customer.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ChildUserRequest<T> {

    @SerializedName("customer_id")
    String customerID;
    @SerializedName("coupon_type")
    String couponType;
    @SerializedName("contact_no")
    String contactNo;
    @SerializedName("no_of_days")
    String noOfDays;
    @SerializedName("coupon_devices")
    ArrayList<T> couponDevices;

    public ChildUserRequest(String customerID, String couponType, String contactNo, String noOfDays, ArrayList<T> couponDevices) {
        this.customerID = customerID;
        this.couponType = couponType;
        this.contactNo = contactNo;
        this.noOfDays = noOfDays;
        this.couponDevices = couponDevices;
    }
}
