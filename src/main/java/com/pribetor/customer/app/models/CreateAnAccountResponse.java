/*
 * Gson model for an account record: prefix, full, first and last name, country code, primary
 * number, customer ID, a verified flag and a VIP flag. The verified flag has two accessor pairs,
 * isIsVerified/setIsVerified and isVerified/setVerified, and both read and write the same field.
 */
package com.pribetor.customer.app.models;

import com.google.gson.annotations.SerializedName;

public class CreateAnAccountResponse {

    @SerializedName("prefix")
    private String prefix;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("primary_number")
    private String primaryNumber;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("customer_id")
    private String customerId;

    /**
     * Primitive boolean, so a missing is_verified key reads as false.
     */
    @SerializedName("is_verified")
    private boolean isVerified;

    @SerializedName("first_name")
    private String firstName;

    /**
     * Keeps the snake_case spelling of its JSON key, so its accessors are getCountry_code and
     * setCountry_code.
     */
    @SerializedName("country_code")
    private String country_code;

    /**
     * Boxed Boolean, unlike isVerified, so a missing vip key leaves it null rather than false.
     * Unboxing isVip() into a boolean would then throw NullPointerException.
     */
    @SerializedName("vip")
    private Boolean isVip;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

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

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    /**
     * Returns the boxed value unchanged, which may be null.
     */
    public Boolean isVip() {
        return isVip;
    }

    public void setVip(Boolean vip) {
        isVip = vip;
    }
}
