package app.migration

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import runtime.strings.StringDecoder

/**
 * A wrapper over Jetpack's Encrypted Shared Preferences
 * which provides an easy way to get & put values to shared preferences.
 * A few convenience methods for getting unset values have been provided as well.
 * This is a singleton.
 * */
class EncryptedPrefs private constructor(context: Context)  {
    private val encryptedSharePreferences: SharedPreferences

    private fun commit(editor:SharedPreferences.Editor) {
        // commit() writes synchronously and returns false when the write fails; a failed put or
        // remove throws instead of being silently lost.
        if(!editor.commit()) {
            //If we are unsuccessful at persisting data, then throw a run time exception.
            throw RuntimeException()
        }
    }

    init {
        // The master key is kept in the Android Keystore under the builder's default alias, so
        // every instance resolves the same key.
        val masterKey = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        encryptedSharePreferences = EncryptedSharedPreferences.create(
                context,
                FILE_NAME,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    fun getString(prefName: String): String? {
        return encryptedSharePreferences.getString(prefName, null)
    }

    fun getString(prefName: String?, defaultValue: String?): String? {
        return encryptedSharePreferences.getString(prefName, defaultValue)
    }

    fun putString(prefName: String?, appPref: String?) {
        val edit: SharedPreferences.Editor = encryptedSharePreferences.edit()
        edit.putString(prefName, appPref)
        commit(edit)
    }

    /**
     * Returns -1 when the pref is unset, so a stored -1 cannot be told apart from a missing value;
     * use hasPref() to check.
     */
    fun getInt(prefName: String): Int {
        return encryptedSharePreferences.getInt(prefName, -1)
    }

    fun putInt(prefName: String?, appPref: Int) {
        val edit: SharedPreferences.Editor = encryptedSharePreferences.edit()
        edit.putInt(prefName, appPref)
        commit(edit)
    }

    fun removePref(prefName: String?) {
        val edit: SharedPreferences.Editor = encryptedSharePreferences.edit()
        edit.remove(prefName)
        commit(edit)
    }

    /**
     * Returns false when the pref is unset.
     */
    fun getBoolean(prefName: String): Boolean {
        return encryptedSharePreferences.getBoolean(prefName, false)
    }

    fun putBoolean(prefName: String?, appPref: Boolean) {
        val edit: SharedPreferences.Editor = encryptedSharePreferences.edit()
        edit.putBoolean(prefName, appPref)
        commit(edit)
    }

    /**
     * Returns 0 when the pref is unset.
     */
    fun getLong(prefName: String): Long {
        return encryptedSharePreferences.getLong(prefName, 0)
    }

    fun putLong(prefName: String?, appPref: Long) {
        val edit: SharedPreferences.Editor = encryptedSharePreferences.edit()
        edit.putLong(prefName, appPref)
        commit(edit)
    }

    fun hasPref(prefName: String?): Boolean {
        return encryptedSharePreferences.contains(prefName)
    }

    companion object {
        /**
         * Name of the preferences file; changing it makes previously stored values unreadable
         * under the new name.
         */
        private val FILE_NAME: String =
                StringDecoder.decode("YY3F")
        /**
         * Held only here and set by instance(); not synchronized, so two threads calling
         * instance() at the same time can each build an EncryptedPrefs.
         */
        private var instance: EncryptedPrefs? = null



        /**
         * A singleton method that guarantee's only one instance of the EncryptedPrefs constructor
         * and the constructor is lazily instantiated.
         * @param context - the context to create EncryptedSharedPreferences.
         *
         * @return EncryptedPrefs instance.
         * */
        @JvmStatic
        fun instance(context: Context): EncryptedPrefs {
            if(instance == null){//if instance is null we construct a new instance of the object else we return the current instance.
                // Only the first caller's context is used; later contexts are ignored once an
                // instance exists.
                instance = EncryptedPrefs(context)
            }
            return instance!!
        }
    }
}
