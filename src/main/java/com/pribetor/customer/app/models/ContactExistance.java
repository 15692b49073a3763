/*
 * Payload built from a primary number. is_exist has no accessor and keeps its empty-string default
 * unless Gson fills it.
 */
package com.pribetor.customer.app.models;

import com.google.gson.annotations.SerializedName;

public class ContactExistance {


    @SerializedName("primary_number")
    String primary_number = "";

    @SerializedName("is_exist")
    String is_exist = "";


    public ContactExistance(String primary_number) {
        this.primary_number = primary_number;
    }
}
