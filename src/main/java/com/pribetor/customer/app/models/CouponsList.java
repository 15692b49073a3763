/*
 * Generic holder for two arrays, active coupons and expired coupons, each holding elements of type
 * T. Either list stays null when its key is absent from the JSON.
 */
package com.pribetor.customer.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CouponsList<T> {

    @SerializedName("active_coupons")
    ArrayList<T> activeCoupons;

    @SerializedName("expired_coupons")
    ArrayList<T> expiredCoupons;

    public ArrayList<T> getActiveCoupons() {
        return activeCoupons;
    }

    public void setActiveCoupons(ArrayList<T> activeCoupons) {
        this.activeCoupons = activeCoupons;
    }

    public ArrayList<T> getExpiredCoupons() {
        return expiredCoupons;
    }

    public void setExpiredCoupons(ArrayList<T> expiredCoupons) {
        this.expiredCoupons = expiredCoupons;
    }
}
