/*
 * Gson model for per-device figures read from the keys line_water, my_water and bottles_saved. All
 * three are kept as strings, so callers must parse them before doing arithmetic.
 */
package com.pribetor.customer.app.models;

import com.google.gson.annotations.SerializedName;

public class DeviceByIdResponse {

    @SerializedName("line_water")
    private String lineWater;

    /**
     * The JSON key my_water is exposed through getPribeTor and setPribeTor.
     */
    @SerializedName("my_water")
    private String pribeTor;

    @SerializedName("bottles_saved")
    private String bottlesSaved;

    public void setLineWater(String lineWater){
        this.lineWater = lineWater;
    }

    public String getLineWater(){
        return lineWater;
    }

    public void setPribeTor(String pribeTor){
        this.pribeTor = pribeTor;
    }

    public String getPribeTor(){
        return pribeTor;
    }

    public void setBottlesSaved(String bottlesSaved){
        this.bottlesSaved = bottlesSaved;
    }

    public String getBottlesSaved(){
        return bottlesSaved;
    }
}
