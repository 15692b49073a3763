package com.pribetor.customer.app.models;

import com.google.gson.annotations.SerializedName;

/**
 * It's the reply envelope with one result: {"response": {"response_id": ..., "response_desc": ...},
 * "result": {...}}. A response_id of 0 is success; result may then be read as T.
 */
public class ObjectResponse<T> {

    @SerializedName("response")
    private CommonResponse response;

    @SerializedName("result")
    private T result;

    public CommonResponse getResponse() {
        return response;
    }

    public T getResult() {
        return result;
    }
}
