/*
 * Holds consent screen settings read from JSON, with the template type under templateType and
 * custom_message as the only snake_case key.
 */
package com.obridex.identityverification.config

import com.google.gson.annotations.SerializedName

data class TSConsentFetchConfig(
    @SerializedName("templateType")
    val type: TSConsentType = TSConsentType.Default,
    val isEnable: Boolean,
    val title: String? = null,
    @SerializedName("custom_message")
    val customMessage: String? = null,
    val message: String? = null,
    val button: String? = null,
    val description: String? = null,
    val icons: List<TSIDVTextIcon>? = null,
){
    companion object{
        /**
         * Null-safe: a null receiver, or any type other than Dynamic, returns false.
         */
        fun TSConsentFetchConfig?.isDynamicConsent() : Boolean {
            return this?.type == TSConsentType.Dynamic
        }
    }
}
