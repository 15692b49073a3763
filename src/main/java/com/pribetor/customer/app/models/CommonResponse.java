/*
 * Generic server reply filled by Gson from response_id and response_desc. Because the id is a
 * primitive int, a missing key leaves it at 0 while the description stays null.
 */
package com.pribetor.customer.app.models;

import com.google.gson.annotations.SerializedName;

public class CommonResponse {

    @SerializedName("response_desc")
    private String responseDesc;

    @SerializedName("response_id")
    private int responseId;

    public void setResponseDesc(String responseDesc) {
        this.responseDesc = responseDesc;
    }

    public String getResponseDesc() {
        return responseDesc;
    }

    public void setResponseId(int responseId) {
        this.responseId = responseId;
    }

    public int getResponseId() {
        return responseId;
    }
}
