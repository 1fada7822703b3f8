/*
 * Holds branding colors, fonts and logo URL read by Gson from snake_case keys; every field is
 * nullable, so an absent key yields null.
 */
package com.obridex.identityverification.config

import com.google.gson.annotations.SerializedName

data class TSBrandingFetchConfig(
    @SerializedName("primary_color")
    val primaryColor: String?,

    @SerializedName("button_color")
    val buttonColor: String?,

    @SerializedName("title_font")
    val titleFont: String?,

    @SerializedName("content_font")
    val contentFont: String?,

    @SerializedName("logo_url")
    val logoUrl: String?
)
