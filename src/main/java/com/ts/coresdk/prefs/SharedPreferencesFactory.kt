package com.ts.coresdk.prefs

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.prefs2.EncryptedPreferenceStore
import com.ts.coresdk.prefs2.SecurePreferences

/**
 * Factory for shared preferences.
 */
object SharedPreferencesFactory {

    /**
     * Internal map to store preferences.
     */
    private val stores = mutableMapOf<String, SecurePreferences>()

    /**
     * Creates and caches encrypted preferences by file name; returns null on failure.
     */
    @Deprecated(
        "Use 'getSharedPreferencesByModuleInfo' instead",
        ReplaceWith("TSSharedPreferencesFactory.getSharedPreferencesByModuleInfo(context, moduleInfo)")
    )
    private fun createPreferencesByName(context: Context, name: String): SecurePreferences? {
        return try {
            val prefs = EncryptedPreferenceStore(context, name)
            // Caches only on success, so a failed construction is retried on the next lookup
            // instead of pinning a null entry.
            stores[name] = prefs
            prefs
        } catch (t: Throwable) {
            // Any failure, including keystore or file errors, is reported as null; callers must
            // handle a missing store.
            null as SecurePreferences?
        }
    }

    /**
     * Creates and caches encrypted preferences for the module's subsystem name; returns null on failure.
     */
    private fun createPreferencesByModuleInfo(context: Context, moduleInfo: ITSModuleInfo): SecurePreferences? {
        return try {
            val prefs = EncryptedPreferenceStore(context, moduleInfo.subSystemName())
            // Keyed by subsystem name, so a module and a by-name caller using the same string
            // share one instance.
            stores[moduleInfo.subSystemName()] = prefs
            prefs
        } catch (t: Throwable) {
            null as SecurePreferences?
        }
    }

    /**
     * Deprecated - use the module info based variant instead.
     */
    @Deprecated(
        "Use 'getSharedPreferencesByModuleInfo' instead",
        ReplaceWith("TSSharedPreferencesFactory.getSharedPreferencesByModuleInfo(context, moduleInfo)")
    )
    fun getPreferencesByName(context: Context, name: String): SecurePreferences? {
        // Not synchronized: two threads missing the cache together can each build a store, and the
        // last write wins.
        return stores[name] ?: createPreferencesByName(context, name)
    }

    /**
     * API for obtaining shared preferences, received a module info class.
     */
    fun getPreferencesByModuleInfo(context: Context, moduleInfo: ITSModuleInfo): SecurePreferences? {
        return stores[moduleInfo.subSystemName()] ?: createPreferencesByModuleInfo(context, moduleInfo)
    }

    /**
     * API for release of shared preference.
     * @param name the name of the shared preference module.
     */
    fun release(name: String) {
        // Clears the stored data before dropping it from the cache; an unknown name does nothing.
        stores[name]?.let {
            it.clear()
            stores.remove(name)
        }
    }
}
