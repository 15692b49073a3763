/*
 * Gson model for the account_suspended flag; an absent key leaves false.
 */
package com.pribetor.customer.app.models

import com.google.gson.annotations.SerializedName

class AccountSuspendedResponse {
    @SerializedName("account_suspended")
    var isAccountSuspended = false
        private set
}
