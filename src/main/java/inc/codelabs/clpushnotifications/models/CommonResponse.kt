/*
 * Status block of a response: responseCode stays 0 and responseMessage stays null when the JSON
 * omits them.
 */
package inc.codelabs.clpushnotifications.models

import com.google.gson.annotations.SerializedName

class CommonResponse {


    /**
     * responseCode : 0
     * responseMessage : Success
     */

    @SerializedName("responseCode")
    var responseCode: Int = 0
    @SerializedName("responseMessage")
    var responseMessage: String? = null
}
