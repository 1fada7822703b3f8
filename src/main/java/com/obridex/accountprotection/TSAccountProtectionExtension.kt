/*
 * Lazily builds one shared TSAccountProtectionExtension whose actions is an SdkStopper on the
 * application context; the Application passed to the first getInstance call is used, and later
 * arguments are ignored.
 */
package com.obridex.accountprotection

import android.app.Application
import app.stop.SdkStopper

import kotlin.jvm.JvmStatic

public class TSAccountProtectionExtension private constructor(context: Application) {
    public val actions: TSAccountProtectionExtensionInterface = SdkStopper (context.applicationContext)

    companion object {
        @Volatile
        private var INSTANCE: TSAccountProtectionExtension? = null

        @JvmStatic
        public fun getInstance(context: Application): TSAccountProtectionExtension =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: TSAccountProtectionExtension(context).also { INSTANCE = it }
            }
    }
}
