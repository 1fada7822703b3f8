/*
 * Gson-serialized body sending a phone number and a delivery method, both as plain strings.
 */
package com.library.android.data.api.account.mfa.model

import com.google.gson.annotations.SerializedName

data class DeliveryOptionRequest( @SerializedName("PhoneNumber") val phoneNumber: String, @SerializedName("DeliveryMethod") val deliveryMethod: String )
