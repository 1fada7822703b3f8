/*
 * Keeps preference values as encrypted text in a private SharedPreferences file:
 * CryptographyManager encrypts values on write and decrypts them on read, and the text is then
 * parsed back to the requested type.
 */
package com.ts.coresdk.prefs2

import android.content.Context
import android.content.SharedPreferences
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.api.CryptographyManager
import kotlin.reflect.KClass

/**
 * The file name is the module's subsystem name, or else name, or else an empty string.
 */
internal class CryptoPreferenceStore(
    context: Context,
    name: String? = null,
    private val moduleInfo: ITSModuleInfo
): SecurePreferences(context, moduleInfo.subSystemName() ?: name ?: "") {

    override val preferences: SharedPreferences
        get() = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    override fun <R : Any> restore(value: Any?, kc: KClass<R>): R? {
        if (value == null) return null
        // The decrypted text is parsed by target class, so "42" read as Int gives 42. A parse
        // failure is logged and gives null, and unsupported classes also give null.
        val encStr = CryptographyManager.decrypt(context, value.toString(), moduleInfo)

        return try {
            @Suppress("UNCHECKED_CAST")
            when {
                (kc == String::class) -> (encStr ?: "") as R
                (kc == Int::class) -> (encStr ?: "").toInt() as R
                (kc == Boolean::class) -> (encStr ?: "").toBoolean() as R
                (kc == Float::class) -> (encStr ?: "").toFloat() as R
                (kc == Long::class) -> (encStr ?: "").toLong() as R
                else -> null
            }
        } catch (t: Throwable) {
            TSLog.e(context, moduleInfo, t.message ?: "", t)
            null
        }
    }
    /**
     * Every type is stored as String because protect always turns the value into encrypted text.
     */
    override fun storageType(kc: KClass<out Any>) = String::class

    override fun protect(value: Any?) = CryptographyManager.encrypt(context, value.toString(), moduleInfo) ?: ""
    override fun unprotect(value: Any?) = value?.toString()
}
