/*
 * Leaves encryption to androidx EncryptedSharedPreferences, so restore, protect and unprotect pass
 * values through unchanged and each type is stored as its own class.
 */
package com.ts.coresdk.prefs2

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import kotlin.reflect.KClass

internal class EncryptedPreferenceStore(context: Context, fileName: String): SecurePreferences(context, fileName) {

    /**
     * Keys use AES256-SIV, which keeps lookups deterministic, and values use AES256-GCM. The
     * master key alias is created on first use and reused after that.
     */
    private val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
    override val preferences = EncryptedSharedPreferences.create(
        fileName,
        masterKeyAlias,
        this.context,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    @Suppress("UNCHECKED_CAST")
    override fun <R : Any> restore(value: Any?, kc: KClass<R>): R? = value as R?
    override fun storageType(kc: KClass<out Any>) = kc

    override fun protect(value: Any?) = value
    override fun unprotect(value: Any?) = value
}
