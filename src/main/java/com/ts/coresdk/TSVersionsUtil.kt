/*
 * Builds the app version as the version name and the long version code joined by " - ". Any lookup
 * error yields an empty string.
 */
package com.ts.coresdk

import android.content.Context

object TSVersionsUtil {
    fun getAppVersion(context: Context): String {
        var version = ""
        try {
            val info = context.packageManager.getPackageInfo(context.packageName, 1)
            version = info.versionName + " - " + info.longVersionCode
        } catch (e: Throwable) {
        }
        return version
    }
}
