/*
 * Wraps the single active_coupons object. The field's declared type, CouponDetail<CouponDevices>,
 * tells Gson to parse its coupon_devices entries as CouponDevices.
 */
package com.pribetor.customer.app.models;

import com.google.gson.annotations.SerializedName;

public class CouponResponse {


    @SerializedName("active_coupons")
    CouponDetail<CouponDevices> activeCoupons;

    public CouponDetail<CouponDevices> getActiveCoupons() {
        return activeCoupons;
    }

    public void setActiveCoupons(CouponDetail<CouponDevices> activeCoupons) {
        this.activeCoupons = activeCoupons;
    }
}
