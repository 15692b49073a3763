/*
 * Holds the reply to an OTP request: carrier, error code, success flag, phone check, expiry
 * seconds and a uuid, on top of what ErrorResponse carries. The fields have no @SerializedName, so
 * Gson matches each JSON key against the field's own snake_case name.
 */
package com.pribetor.customer.app.models;

public class RequestOTPResponse extends ErrorResponse {

    
    private String carrier;


    private String error_code;

    private boolean success;

    private boolean is_cellphone;

    /**
     * Primitive int, so a missing key reads as 0 seconds rather than null.
     */
    private int seconds_to_expire;

    private String uuid;

    public String getErrorCode() {
        return error_code;
    }

    public void setErrorCode(String error) {
        this.error_code = error;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }


    public boolean IsCellphone() {
        return is_cellphone;
    }

    public void setIsCellphone(boolean cellphone) {
        this.is_cellphone = cellphone;
    }

    public int getSecondsToExpire() {
        return seconds_to_expire;
    }

    public void setSecondsToExpire(int seconds_to_expire) {
        this.seconds_to_expire = seconds_to_expire;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }



}
