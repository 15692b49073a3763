/*
 * Holds the signed-in customer's profile as read from JSON by Gson: contact details, names,
 * customer id, and verification and VIP flags. The accessors only store and return fields. The
 * field declarations sit below the first accessors, which Java allows because member order does
 * not matter.
 */
package com.pribetor.customer.app.models;

import com.google.gson.annotations.SerializedName;

public class SignInResponse {

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    @SerializedName("country_code")
    private String country_code;

    @SerializedName("email")
    private String email;

    @SerializedName("prefix")
    private String prefix;

    @SerializedName("full_name")
    private String fullName;

    /**
     * Primitive boolean, so a missing is_verified key reads as false.
     */
    @SerializedName("is_verified")
    private boolean isVerified;

    @SerializedName("primary_number")
    private String primaryNumber;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("customer_id")
    private String customerId;

    @SerializedName("first_name")
    private String firstName;

    /**
     * Boxed Boolean, so a missing or null vip key leaves null. Callers that unbox isVip() in a
     * condition must check for null first, or a NullPointerException follows.
     */
    @SerializedName("vip")
    private Boolean isVip;

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setPrimaryNumber(String primaryNumber) {
        this.primaryNumber = primaryNumber;
    }

    public String getPrimaryNumber() {
        return primaryNumber;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setIsVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }

    public boolean isIsVerified() {
        return isVerified;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstName() {
        return firstName;
    }

    public Boolean isVip() {
        return isVip;
    }

    public void setVip(Boolean vip) {
        isVip = vip;
    }
}
