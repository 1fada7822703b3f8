/*
 * Per-module typed settings are stored and read through one process-wide instance, which hands
 * each call to the store that SharedPreferencesFactory returns for a module name or an
 * ITSModuleInfo. The two accessor sets behave the same way and differ only in how they find the
 * store. When no store is found, reads give back the caller's default (getString gives null) and
 * writes and removals do nothing. Only remove, getString and clearModule run under the instance's
 * lock and swallow any Throwable; the other accessors are unlocked and let exceptions through.
 */
package com.ts.coresdk.preferences

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.prefs.SharedPreferencesFactory

/**
 * The constructor is private, so fromContext is the only way to create an instance, and it creates
 * at most one.
 */
class ModulePreferences private constructor(context: Context) {
    /**
     * The singleton lives for the whole process, so it keeps the application context rather than
     * the caller's context, which may be shorter-lived such as an Activity.
     */
    private val appContext = context.applicationContext

    companion object {
        @Volatile
        private var instance: ModulePreferences? = null
        
        @JvmStatic
        fun fromContext(context: Context): ModulePreferences {
            // The lookup uses double-checked locking on the companion object. For example, threads
            // A and B both see null and both try the lock. A gets the lock first and creates the
            // instance. When B gets the lock, its second check finds A's instance and returns it,
            // so no second instance is built.
            return instance ?: synchronized(this) {
                // Only the first caller's context is used. Contexts passed on later calls are
                // ignored.
                instance ?: ModulePreferences(context).also { instance = it }
            }
        }
    }

    // Deprecated accessors keyed by module name
    @Suppress("DEPRECATION")
    @Deprecated(
        message = "Use 'removeKey' with ITSModuleInfo instead",
        replaceWith = ReplaceWith(
            "TSSharedPreferences.getInstance(context).removeKey(moduleInfo, key)"
        )
    )
    /**
     * This locks on the instance, the same lock as getString and clearModule, so a removal cannot
     * overlap those calls. Any Throwable, including Errors, is dropped without notice.
     */
    fun remove(moduleInfoName: String, key: String) {
        try {
            synchronized(this) {
                SharedPreferencesFactory.getPreferencesByName(appContext, moduleInfoName)?.remove(key)
            }
        } catch (ignore: Throwable) {
        }
    }

    @Suppress("DEPRECATION")
    @Deprecated(
        message = "Use 'putFloat' with ITSModuleInfo instead",
        replaceWith = ReplaceWith(
            "TSSharedPreferences.getInstance(context).putFloat(moduleInfo, key, value)"
        )
    )
    /**
     * Writes are not locked and not wrapped in try/catch, so an exception from the store reaches
     * the caller. A null store makes the call do nothing.
     */
    fun putFloat(moduleInfoName: String, key: String, value: Float) {
        SharedPreferencesFactory.getPreferencesByName(appContext, moduleInfoName)
            ?.setFloat(key, value)
    }

    @Suppress("DEPRECATION")
    @Deprecated(
        message = "Use 'putInt' with ITSModuleInfo instead",
        replaceWith = ReplaceWith(
            "TSSharedPreferences.getInstance(context).putInt(moduleInfo, key, value)"
        )
    )
    fun putInt(moduleInfoName: String, key: String, value: Int) {
        SharedPreferencesFactory.getPreferencesByName(appContext, moduleInfoName)
            ?.setInt(key, value)
    }

    @Suppress("DEPRECATION")
    @Deprecated(
        message = "Use 'putString' with ITSModuleInfo instead",
        replaceWith = ReplaceWith(
            "TSSharedPreferences.getInstance(context).putString(moduleInfo, key, value)"
        )
    )
    fun putString(moduleInfoName: String, key: String, value: String) {
        SharedPreferencesFactory.getPreferencesByName(appContext, moduleInfoName)
            ?.setString(key, value)
    }

    @Suppress("DEPRECATION")
    @Deprecated(
        message = "Use 'getFloat' with ITSModuleInfo instead",
        replaceWith = ReplaceWith(
            "TSSharedPreferences.getInstance(context).getFloat(moduleInfo, key, defaultValue)"
        )
    )
    /**
     * The default is used in two places. It is passed to the store, and it is returned when there
     * is no store. For example, with no store for the name and defaultValue 1.5f, the result is
     * 1.5f.
     */
    fun getFloat(moduleInfoName: String, key: String, defaultValue: Float): Float {
        return SharedPreferencesFactory.getPreferencesByName(appContext, moduleInfoName)
            ?.getFloat(key, defaultValue) ?: defaultValue
    }

    @Suppress("DEPRECATION")
    @Deprecated(
        message = "Use 'getInt' with ITSModuleInfo instead",
        replaceWith = ReplaceWith(
            "TSSharedPreferences.getInstance(context).getInt(moduleInfo, key, defaultValue)"
        )
    )
    fun getInt(moduleInfoName: String, key: String, defaultValue: Int): Int {
        return SharedPreferencesFactory.getPreferencesByName(appContext, moduleInfoName)
            ?.getInt(key, defaultValue) ?: defaultValue
    }

    @Suppress("DEPRECATION")
    @Deprecated(
        message = "Use 'getString' with ITSModuleInfo instead",
        replaceWith = ReplaceWith(
            "TSSharedPreferences.getInstance(context).getString(moduleInfo, key, defaultValue)"
        )
    )
    /**
     * There is no elvis fallback here. A missing store returns null, not defaultValue. A present
     * store returns whatever its getString gives for that default.
     */
    fun getString(moduleInfoName: String, key: String, defaultValue: String?): String? {
        return synchronized(this) {
            try {
                SharedPreferencesFactory.getPreferencesByName(appContext, moduleInfoName)
                    ?.getString(key, defaultValue)
            } catch (ignore: Throwable) {
                // If the lookup or the read throws, the result is null, not defaultValue.
                null
            }
        }
    }

    @Suppress("DEPRECATION")
    @Deprecated(
        message = "Use 'putLong' with ITSModuleInfo instead",
        replaceWith = ReplaceWith(
            "TSSharedPreferences.getInstance(context).putLong(moduleInfo, key, value)"
        )
    )
    /**
     * putLong behaves like putFloat: it is unlocked, exceptions reach the caller, and a null store
     * means nothing is written.
     */
    fun putLong(moduleInfoName: String, key: String, value: Long) {
        SharedPreferencesFactory.getPreferencesByName(appContext, moduleInfoName)
            ?.setLong(key, value)
    }
    
    @Suppress("DEPRECATION")
    @Deprecated(
        message = "Use 'putBoolean' with ITSModuleInfo instead",
        replaceWith = ReplaceWith(
            "TSSharedPreferences.getInstance(context).putBoolean(moduleInfo, key, value)"
        )
    )
    fun putBoolean(moduleInfoName: String, key: String, value: Boolean) {
        SharedPreferencesFactory.getPreferencesByName(appContext, moduleInfoName)
            ?.setBoolean(key, value)
    }

    @Suppress("DEPRECATION")
    @Deprecated(
        message = "Use 'getLong' with ITSModuleInfo instead",
        replaceWith = ReplaceWith(
            "TSSharedPreferences.getInstance(context).getLong(moduleInfo, key, defaultValue)"
        )
    )
    fun getLong(moduleInfoName: String, key: String, defaultValue: Long): Long {
        return SharedPreferencesFactory.getPreferencesByName(appContext, moduleInfoName)
            ?.getLong(key, defaultValue) ?: defaultValue
    }
    
    @Suppress("DEPRECATION")
    @Deprecated(
        message = "Use 'getBoolean' with ITSModuleInfo instead",
        replaceWith = ReplaceWith(
            "TSSharedPreferences.getInstance(context).getBoolean(moduleInfo, key, defaultValue)"
        )
    )
    fun getBoolean(moduleInfoName: String, key: String, defaultValue: Boolean): Boolean {
        return SharedPreferencesFactory.getPreferencesByName(appContext, moduleInfoName)
            ?.getBoolean(key, defaultValue) ?: defaultValue
    }

    // Accessors keyed by ITSModuleInfo
    fun remove(moduleInfo: ITSModuleInfo, key: String) {
        // This matches the name-keyed remove, except that the store is found from the
        // ITSModuleInfo. It uses the same instance lock and also swallows every Throwable.
        try {
            synchronized(this) {
                SharedPreferencesFactory.getPreferencesByModuleInfo(appContext, moduleInfo)?.remove(key)
            }
        } catch (ignore: Throwable) {
        }
    }

    /**
     * The ITSModuleInfo writers are not locked. They can run at the same time as a locked remove,
     * getString or clearModule on the same instance.
     */
    fun putFloat(moduleInfo: ITSModuleInfo, key: String, value: Float) {
        SharedPreferencesFactory.getPreferencesByModuleInfo(appContext, moduleInfo)
            ?.setFloat(key, value)
    }

    fun putInt(moduleInfo: ITSModuleInfo, key: String, value: Int) {
        SharedPreferencesFactory.getPreferencesByModuleInfo(appContext, moduleInfo)
            ?.setInt(key, value)
    }

    fun putString(moduleInfo: ITSModuleInfo, key: String, value: String) {
        SharedPreferencesFactory.getPreferencesByModuleInfo(appContext, moduleInfo)
            ?.setString(key, value)
    }

    fun getFloat(moduleInfo: ITSModuleInfo, key: String, defaultValue: Float): Float {
        return SharedPreferencesFactory.getPreferencesByModuleInfo(appContext, moduleInfo)
            ?.getFloat(key, defaultValue) ?: defaultValue
    }

    fun getInt(moduleInfo: ITSModuleInfo, key: String, defaultValue: Int): Int {
        return SharedPreferencesFactory.getPreferencesByModuleInfo(appContext, moduleInfo)
            ?.getInt(key, defaultValue) ?: defaultValue
    }

    /**
     * This returns null, not defaultValue, both when the factory gives no store and when anything
     * throws inside the lock.
     */
    fun getString(moduleInfo: ITSModuleInfo, key: String, defaultValue: String?): String? {
        return synchronized(this) {
            try {
                SharedPreferencesFactory.getPreferencesByModuleInfo(appContext, moduleInfo)
                    ?.getString(key, defaultValue)
            } catch (ignore: Throwable) {
                // A caught Throwable becomes null here, so callers cannot tell a failure apart
                // from a stored or missing value.
                null
            }
        }
    }

    fun putLong(moduleInfo: ITSModuleInfo, key: String, value: Long) {
        SharedPreferencesFactory.getPreferencesByModuleInfo(appContext, moduleInfo)
            ?.setLong(key, value)
    }
    
    fun putBoolean(moduleInfo: ITSModuleInfo, key: String, value: Boolean) {
        SharedPreferencesFactory.getPreferencesByModuleInfo(appContext, moduleInfo)
            ?.setBoolean(key, value)
    }

    fun getLong(moduleInfo: ITSModuleInfo, key: String, defaultValue: Long): Long {
        return SharedPreferencesFactory.getPreferencesByModuleInfo(appContext, moduleInfo)
            ?.getLong(key, defaultValue) ?: defaultValue
    }
    
    fun getBoolean(moduleInfo: ITSModuleInfo, key: String, defaultValue: Boolean): Boolean {
        return SharedPreferencesFactory.getPreferencesByModuleInfo(appContext, moduleInfo)
            ?.getBoolean(key, defaultValue) ?: defaultValue
    }

    /**
     * This releases the factory's state for moduleName under the instance lock, so it cannot
     * overlap remove or getString. Any Throwable from release is dropped.
     */
    fun clearModule(moduleName: String) {
        try {
            synchronized(this) {
                // Calls to other accessors that are not locked can still reach the factory while
                // this release is running.
                SharedPreferencesFactory.release(moduleName)
            }
        } catch (ignore: Throwable) {
        }
    }
}
