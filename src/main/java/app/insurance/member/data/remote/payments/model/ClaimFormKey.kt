/*
 * Carries one claim form id, which Gson maps to the JSON key ClaimFormId.
 */
package app.insurance.member.data.remote.payments.model

import com.google.gson.annotations.SerializedName

data class ClaimFormKey(@SerializedName("ClaimFormId") val claimFormId: Long)
