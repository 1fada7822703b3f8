/*
 * Bundles a phone number with two integer settings into one immutable OtpRequest value.
 */
package com.app.mobile.hsa.result.model

data class OtpRequest(
val phoneNumber: String,
val fieldNumber: Int,
val otpMechanism: Int
)
