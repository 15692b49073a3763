/*
 * Generic envelope: a status block under key response, plus a typed result.
 */
package inc.codelabs.clpushnotifications.models

import com.google.gson.annotations.SerializedName

class ObjectResponse<T> {
    var response: CommonResponse? = null
    @SerializedName("result")
    var result: T? = null

}
