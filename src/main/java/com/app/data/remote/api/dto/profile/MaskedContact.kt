package com.app.data.remote.api.dto.profile

import com.google.gson.annotations.SerializedName

/**
 * Container for obfuscated/masked contact information.
 *
 * @property obfuscatedEmail Masked email address
 * @property obfuscatedPhoneNumbers List of masked phone numbers
 */
data class MaskedContact(
    @SerializedName("ObfuscatedEmail")      val obfuscatedEmail: String? = null,
    @SerializedName("ObfuscatedPhoneNumbers") val obfuscatedPhoneNumbers: List<String>? = null
)
