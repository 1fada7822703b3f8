package com.ts.coresdk.logger.db

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.crypto.api.CryptographyManager

/**
 * Encrypts the free-text fields of a log entry with the SDK's storage encryption.
 */
internal object LogFieldCipher {
    /**
     * Thin wrappers: any exception from CryptographyManager reaches the caller unchanged, in both
     * directions.
     */
    fun encrypt(value: String, context: Context, moduleInfo: ITSModuleInfo): String =
        CryptographyManager.encrypt(context, value, moduleInfo)

    fun decrypt(value: String, context: Context, moduleInfo: ITSModuleInfo): String =
        CryptographyManager.decrypt(context, value, moduleInfo)
}
