package com.obridex.accountprotection.collection.datamanagement.models

import com.obridex.accountprotection.TransmitSecurityTriggerActionResponse

/**
 * An object contains the result from the risk management trigger action and queries request.
 *
 */
class TransmitSecurityTriggerActionResponseModel(private val token: String):
    TransmitSecurityTriggerActionResponse {
    /**
     * The session token returned for the trigger action.
     *
     */
    override fun token(): String {
        // Returns the token exactly as given at construction; no validation or copying here.
        return this.token
    }
}
