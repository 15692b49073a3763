/*
 * Gson model for payment-gateway data: an organization with its id, then a list of gateways, each
 * with an access key, caption, image and a list of caption/value config pairs. Setters are
 * private, so outside code only reads these values. Gson fills the fields by reflection, and any
 * key absent from the JSON stays null.
 */
package com.pribetor.customer.app.models

import com.google.gson.annotations.SerializedName

class PaymentGatewayModel {

    @SerializedName("Organization")
    var organization: String? = null
        private set

    @SerializedName("OrganizationId")
    var organizationID: Long? = null
        private set

    @SerializedName("Gateway")
    var gateway: List<Gateway>? = null
        private set

    class Gateway {
        @SerializedName("GatewayId")
        var gatewayID: Long? = null
            private set

        @SerializedName("AccessKey")
        var accessKey: String? = null
            private set

        @SerializedName("Caption")
        var caption: String? = null
            private set

        @SerializedName("Image")
        var image: String? = null
            private set

        @SerializedName("GatewayConfig")
        var gatewayConfig: List<GatewayConfig>? = null
            private set
        /**
         * Each entry is one caption/value pair, kept in the JSON array's order.
         */
        class GatewayConfig {
            @SerializedName("Caption")
            var caption: String? = null
                private set

            @SerializedName("Value")
            var value: String? = null
                private set
        }
    }
}
