/*
 * Consent template types, read by Gson from lowercase default or dynamic.
 */
package com.obridex.identityverification.config

import com.google.gson.annotations.SerializedName

enum class TSConsentType{
    @SerializedName("default")
    Default,

    @SerializedName("dynamic")
    Dynamic;
}
