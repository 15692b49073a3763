/*
 * Gson model holding ten values, each read as a nullable String under the JSON key shown; setters
 * are public, so the values can also be changed after parsing.
 */
package com.pribetor.customer.app.models

import com.google.gson.annotations.SerializedName

class TodayResult {
    @SerializedName("my_water")
    var pribeTor: String? = null

    @SerializedName("line_water")
    var lineWater: String? = null

    @SerializedName("bottles_saved")
    var bottlesSaved: String? = null

    @SerializedName("ro_filter")
    var roFilter: String? = null

    /**
     * Unlike the others, this starts as an empty string, and it keeps that value when the key is
     * absent.
     */
    @SerializedName("particle_filter")
    var particleFilter: String? = ""

    @SerializedName("carbon_filter")
    var carbonFilter: String? = null

    @SerializedName("uv_filter")
    var uvFilter: String? = null

    @SerializedName("anti_bacterial")
    var antiBacterial: String? = null

    @SerializedName("uv_light")
    var uvLight: String? = null

    @SerializedName("mineral_filter")
    var mineralFilter: String? = null

}
