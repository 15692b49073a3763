/*
 * Request body for device registration, combining an access key, the device identity and a list of
 * attributes; CLPushNotifications builds one on each registration and passes it to
 * WebServiceHelper.userRegister.
 */
package inc.codelabs.clpushnotifications.models

import com.google.gson.annotations.SerializedName

class UserRegisterModel  {


    /**
     * accessKey : 1
     * registrationUuid : {"os":"Android","phoneModel":"One","uniqueId":"One"}
     * attributes : [{"field_name":"MobileNumber","value":"0000000000","type":"text"},{"field_name":"FirstName","value":"Alex","type":"text"},{"field_name":"LastName","value":"Sample","type":"text"},{"field_name":"Gender","value":"MALE","type":"text"}]
     */

    @SerializedName("accessKey")
    var accessKey: String? = null
    @SerializedName("registrationUuid")
    var registrationUuid: RegistrationUuid? = null
    /**
     * Holds the same list object as the shared attributesList in CLPushNotifications.
     */
    @SerializedName("attributes")
    var attributes: List<Attribute>? = null


}
