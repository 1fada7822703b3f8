/*
 * Gson-serialized body wrapping one idotpCode string under the IdotpCode key.
 */
package com.library.android.data.api.account.mfa.model

import com.google.gson.annotations.SerializedName

data class IdotpCodeRequest( @SerializedName("IdotpCode") val idotpCode: String )
