package com.pribetor.customer.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * It's the reply envelope with a list of results: {"response": {"response_id": ...,
 * "response_desc": ...}, "result": [...]}. A response_id of 0 is success.
 */
public class ArrayResponse<T> {

    @SerializedName("response")
    private CommonResponse response;

    @SerializedName("result")
    private List<T> result;

    public CommonResponse getResponse() {
        return response;
    }

    public List<T> getResult() {
        return result;
    }
}
