package com.ts.coresdk

import android.content.Context
import com.ts.coresdk.preferences.ModulePreferences
import kotlin.ReplaceWith

/**
 * Every call here looks up ModulePreferences from the given context and delegates, so this object
 * itself holds no state between calls.
 */
object TSSharedPreferencesSDK {

    /**
     * Resets the values that are associated with the specified preference name ([key]).
     * @param context, is the context that the Preferences file was created.
     * @param key, is the name of the preference to be removed
     */
    fun clean(context: Context, key: String) {
        // The key here names a whole module's preferences, not a single entry, so every value
        // stored under that module is cleared.
        ModulePreferences.fromContext(context).clearModule(key)
    }

    /**
     * Retrieves a [Boolean] value from shared preferences.
     * @param context, is the context that the Preferences file was created.
     * @param key, is the key of the preference to be retrieved.
     * @param moduleInfo, information of the module that is making the request.
     * @param default, default value to be returned.
     */
    fun getBoolean(
        context: Context,
        moduleInfo: ITSModuleInfo,
        key: String,
        default: Boolean,
    ): Boolean {
        // Values are scoped by the module info, so the same key used by two modules reads two
        // separate entries.
        return ModulePreferences.fromContext(context).getBoolean(
            moduleInfo,
            key,
            default
        )
    }

    /**
     * The ReplaceWith target names TSSharedPreferences.getInstance and a defaultValue argument,
     * not this object or its parameter names, so accepting the IDE replacement rewrites the call
     * to a different API.
     */
    @Deprecated(
        "Use 'getBoolean' with ITSModuleInfo instead",
        ReplaceWith("TSSharedPreferences.getInstance(context).getBoolean(moduleInfo, key, defaultValue)")
    )
    /**
     * These deprecated overloads identify the module by a bare name string rather than
     * ITSModuleInfo; the key comes before the module name here, unlike the newer overloads where
     * module info comes first.
     */
    fun getBoolean(context: Context, key: String, moduleName: String, default: Boolean): Boolean {
        return ModulePreferences.fromContext(context).getBoolean(
            key,
            moduleName,
            default
        )
    }

    /**
     * Retrieves a [Float] value from shared preferences.
     * @param context, is the context that the Preferences file was created.
     * @param key, is the key of the preference to be retrieved.
     * @param moduleInfo, information of the module that is making the request.
     * @param default, default value to be returned.
     */
    fun getFloat(context: Context, moduleInfo: ITSModuleInfo, key: String, default: Float): Float {
        // The default is returned as-is when the module has no entry for this key.
        return ModulePreferences.fromContext(context).getFloat(
            moduleInfo,
            key,
            default
        )
    }

    @Deprecated(
        "Use 'getFloat' with ITSModuleInfo instead",
        ReplaceWith("TSSharedPreferences.getInstance(context).getFloat(moduleInfo, key, defaultValue)")
    )
    fun getFloat(context: Context, key: String, moduleName: String, default: Float): Float {
        // Entries written through the moduleName overload are read through the ModulePreferences
        // key-and-name path rather than the ITSModuleInfo path.
        return ModulePreferences.fromContext(context).getFloat(key, moduleName, default)
    }

    /**
     * Retrieves a [Int] value from shared preferences.
     * @param context, is the context that the Preferences file was created.
     * @param key, is the key of the preference to be retrieved.
     * @param moduleInfo, information of the module that is making the request.
     * @param default, default value to be returned.
     */
    fun getInt(context: Context, moduleInfo: ITSModuleInfo, key: String, default: Int): Int {
        return ModulePreferences.fromContext(context).getInt(
            moduleInfo,
            key,
            default
        )
    }

    @Deprecated(
        "Use 'getInt' with ITSModuleInfo instead",
        ReplaceWith("TSSharedPreferences.getInstance(context).getInt(moduleInfo, key, defaultValue)")
    )
    fun getInt(context: Context, key: String, moduleName: String, default: Int): Int {
        return ModulePreferences.fromContext(context).getInt(key, moduleName, default)
    }

    /**
     * Retrieves a [Long] value from shared preferences.
     * @param context, is the context that the Preferences file was created.
     * @param key, is the key of the preference to be retrieved.
     * @param moduleInfo, information of the module that is making the request.
     * @param default, default value to be returned.
     */
    fun getLong(context: Context, moduleInfo: ITSModuleInfo, key: String, default: Long): Long {
        return ModulePreferences.fromContext(context).getLong(
            moduleInfo,
            key,
            default
        )
    }

    @Deprecated(
        "Use 'getLong' with ITSModuleInfo instead",
        ReplaceWith("TSSharedPreferences.getInstance(context).getLong(moduleInfo, key, defaultValue)")
    )
    fun getLong(context: Context, key: String, moduleName: String, default: Long): Long {
        return ModulePreferences.fromContext(context).getLong(key, moduleName, default)
    }

    /**
     * Retrieves a [String] value from shared preferences.
     * @param context, is the context that the Preferences file was created.
     * @param key, is the key of the preference to be retrieved.
     * @param moduleInfo, information of the module that is making the request.
     * @param default, default value to be returned.
     */
    fun getString(
        context: Context,
        moduleInfo: ITSModuleInfo,
        key: String,
        default: String?
    ): String? {
        // The default may be null, so a missing key can return null here.
        return ModulePreferences.fromContext(context).getString(
            moduleInfo,
            key,
            default
        )
    }

    @Deprecated(
        "Use 'getString' with ITSModuleInfo instead",
        ReplaceWith("TSSharedPreferences.getInstance(context).getString(moduleInfo, key, defaultValue)")
    )
    fun getString(context: Context, key: String, moduleName: String, default: String?): String? {
        return ModulePreferences.fromContext(context).getString(key, moduleName, default)
    }

    /**
     * Stores a [Boolean] value in shared preferences.
     * @param context, is the context that the Preferences file was created.
     * @param key, is the key of the preference to be stored.
     * @param moduleInfo, information of the module that is making the request.
     * @param value, value to be stored.
     */
    fun putBoolean(context: Context, moduleInfo: ITSModuleInfo, key: String, value: Boolean) {
        // Writes go through ModulePreferences, which decides when the value is persisted.
        ModulePreferences.fromContext(context).putBoolean(moduleInfo, key, value)
    }

    @Deprecated(
        "Use 'putBoolean' with ITSModuleInfo instead",
        ReplaceWith("TSSharedPreferences.getInstance(context).putBoolean(moduleInfo, key, value)")
    )
    fun putBoolean(context: Context, key: String, moduleName: String, value: Boolean) {
        ModulePreferences.fromContext(context).putBoolean(key, moduleName, value)
    }

    /**
     * Stores a [Float] value in shared preferences.
     * @param context, is the context that the Preferences file was created.
     * @param key, is the key of the preference to be stored.
     * @param moduleInfo, information of the module that is making the request.
     * @param value, value to be stored.
     */
    fun putFloat(context: Context, moduleInfo: ITSModuleInfo, key: String, value: Float) {
        ModulePreferences.fromContext(context).putFloat(moduleInfo, key, value)
    }

    @Deprecated(
        "Use 'putFloat' with ITSModuleInfo instead",
        ReplaceWith("TSSharedPreferences.getInstance(context).putFloat(moduleInfo, key, value)")
    )
    fun putFloat(context: Context, key: String, moduleName: String, value: Float) {
        ModulePreferences.fromContext(context).putFloat(key, moduleName, value)
    }

    /**
     * Stores a [Int] value in shared preferences.
     * @param context, is the context that the Preferences file was created.
     * @param key, is the key of the preference to be stored.
     * @param moduleInfo, information of the module that is making the request.
     * @param value, value to be stored.
     */
    fun putInt(context: Context, moduleInfo: ITSModuleInfo, key: String, value: Int) {
        ModulePreferences.fromContext(context).putInt(moduleInfo, key, value)
    }

    @Deprecated(
        "Use 'putInt' with ITSModuleInfo instead",
        ReplaceWith("TSSharedPreferences.getInstance(context).putInt(moduleInfo, key, value)")
    )
    fun putInt(context: Context, key: String, moduleName: String, value: Int) {
        ModulePreferences.fromContext(context).putInt(key, moduleName, value)
    }

    /**
     * Stores a [Long] value in shared preferences.
     * @param context, is the context that the Preferences file was created.
     * @param key, is the key of the preference to be stored.
     * @param moduleInfo, information of the module that is making the request.
     * @param value, value to be stored.
     */
    fun putLong(context: Context, moduleInfo: ITSModuleInfo, key: String, value: Long) {
        ModulePreferences.fromContext(context).putLong(moduleInfo, key, value)
    }

    @Deprecated(
        "Use 'putLong' with ITSModuleInfo instead",
        ReplaceWith("TSSharedPreferences.getInstance(context).putLong(moduleInfo, key, value)")
    )
    fun putLong(context: Context, key: String, moduleName: String, value: Long) {
        ModulePreferences.fromContext(context).putLong(key, moduleName, value)
    }

    /**
     * Stores a [String] value in shared preferences.
     * @param context, is the context that the Preferences file was created.
     * @param key, is the key of the preference to be stored.
     * @param moduleInfo, information of the module that is making the request.
     * @param value, value to be stored.
     */
    fun putString(context: Context, moduleInfo: ITSModuleInfo, key: String, value: String) {
        // Unlike getString, the stored value is non-null; use removeKey to clear an entry.
        ModulePreferences.fromContext(context).putString(moduleInfo, key, value)
    }

    @Deprecated(
        "Use 'putString' with ITSModuleInfo instead",
        ReplaceWith("TSSharedPreferences.getInstance(context).putString(moduleInfo, key, value)")
    )
    fun putString(context: Context, key: String, moduleName: String, value: String) {
        ModulePreferences.fromContext(context).putString(key, moduleName, value)
    }

    /**
     * Removes a key stored in shared preferences.
     * @param context, is the context that the Preferences file was created.
     * @param key, is the key of the preference to be removed.
     * @param moduleInfo, information of the module that is making the request.
     */
    fun removeKey(context: Context, moduleInfo: ITSModuleInfo, key: String) {
        // Removes one key within the module, leaving the module's other entries in place, unlike
        // clean.
        ModulePreferences.fromContext(context).remove(moduleInfo, key)
    }

    @Deprecated(
        "Use 'removeKey' with ITSModuleInfo instead",
        ReplaceWith("TSSharedPreferences.getInstance(context).removeKey(moduleInfo, key)")
    )
    fun removeKey(context: Context, key: String, moduleName: String) {
        // Key first, then module name, matching the order of the other deprecated overloads.
        ModulePreferences.fromContext(context).remove(key, moduleName)
    }
}
