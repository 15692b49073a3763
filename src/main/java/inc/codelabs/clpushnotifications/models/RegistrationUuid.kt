/*
 * Device identity sent on registration; CLPushNotifications.callService fills it from Build.MODEL,
 * a fixed os value and the stored ANDROID_ID.
 */
package inc.codelabs.clpushnotifications.models

import com.google.gson.annotations.SerializedName

class RegistrationUuid {
    /**
     * os : Android
     * phoneModel : One
     * uniqueId : One
     */

    @SerializedName("os")
    var os: String? = null
    @SerializedName("phoneModel")
    var phoneModel: String? = null
    @SerializedName("uniqueId")
    var uniqueId: String? = null

}
