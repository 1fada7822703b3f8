/*
 * Wraps an optional MinVersions that is null by default; its property carries no SerializedName
 * annotation.
 */
package com.app.mobile.data.result.version

data class MobileVersionInfo (
    val mobileAndroidVersion : MinVersions? = null
)
