package com.pribetor.customer.app.models;

import com.google.gson.annotations.SerializedName;

/**
 * It's the base of the phone verification service's replies: the message that explains a refusal.
 */
public class ErrorResponse {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
