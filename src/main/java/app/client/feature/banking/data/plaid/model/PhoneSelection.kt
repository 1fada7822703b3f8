/*
 * Gson-mapped selected phone number and member id, plus a package name.
 */
package app.client.feature.banking.data.plaid.model

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

/**
 * androidPackageName is never null: when omitted, StringDecoder.decode fills it in.
 */
data class PhoneSelection(@SerializedName("selectedPhoneNumber") val selectedPhoneNumber: String? = null, @SerializedName("memberId") val memberId: String? = null, @SerializedName("androidPackageName") val androidPackageName: String = StringDecoder.decode("0E0N"))
