/*
 * Models one work order read from JSON by Gson, covering site, contact, address, notes,
 * description, type, status and creation time. The setters and getters only store and return
 * values. toString lists every field under its JSON key name.
 */
package com.pribetor.customer.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ServiceDetail {


    @SerializedName("site_name")
    private String siteName;

    @SerializedName("poc_name")
    private String pocName;

    @SerializedName("work_order_id")
    private String workOrderId;

    @SerializedName("address_1")
    private String address1;

    @SerializedName("work_order_notes")
    private String workOrderNotes;

    @SerializedName("work_order_description")
    private String workOrderDescription;

    /**
     * The reading Gson instance's date handling parses this into a Date, and a string it cannot
     * parse makes the whole read fail.
     */
    @SerializedName("created_at")
    private Date createdAt;

    @SerializedName("type")
    private String type;

    /**
     * Kept as text, so a leading plus or zero survives when the JSON sends the number as a string.
     */
    @SerializedName("poc_number")
    private String pocNumber;

    @SerializedName("status")
    private String status;

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setPocName(String pocName) {
        this.pocName = pocName;
    }

    public String getPocName() {
        return pocName;
    }

    public void setWorkOrderId(String workOrderId) {
        this.workOrderId = workOrderId;
    }

    public String getWorkOrderId() {
        return workOrderId;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress1() {
        return address1;
    }

    public void setWorkOrderNotes(String workOrderNotes) {
        this.workOrderNotes = workOrderNotes;
    }

    public String getWorkOrderNotes() {
        return workOrderNotes;
    }

    public void setWorkOrderDescription(String workOrderDescription) {
        this.workOrderDescription = workOrderDescription;
    }

    public String getWorkOrderDescription() {
        return workOrderDescription;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setPocNumber(String pocNumber) {
        this.pocNumber = pocNumber;
    }

    public String getPocNumber() {
        return pocNumber;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Builds the text from the JSON key names rather than the Java field names, with each value in
     * single quotes. A null field prints as 'null', giving for example ServiceDetail{site_name =
     * 'A',poc_name = 'null',...}. createdAt prints through Date.toString, which uses the JVM's
     * default time zone.
     */
    @Override
    public String toString() {
        return
                "ServiceDetail{" +
                        "site_name = '" + siteName + '\'' +
                        ",poc_name = '" + pocName + '\'' +
                        ",work_order_id = '" + workOrderId + '\'' +
                        ",address_1 = '" + address1 + '\'' +
                        ",work_order_notes = '" + workOrderNotes + '\'' +
                        ",work_order_description = '" + workOrderDescription + '\'' +
                        ",created_at = '" + createdAt + '\'' +
                        ",type = '" + type + '\'' +
                        ",poc_number = '" + pocNumber + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }
}
