package inc.codelabs.clpushnotifications.models

import com.google.gson.annotations.SerializedName

/**
 * field_name : MobileNumber
 * value : 0000000000
 * type : text
 */
class Attribute(
    @SerializedName("alias")
    val alias: String? = null,
    @SerializedName("field_name")
    val fieldName: String? = null,
    @SerializedName("value")
    val value: String? = null,
    @SerializedName("type")
    val type: String? = null
)
