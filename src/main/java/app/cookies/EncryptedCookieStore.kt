/*
 * Wraps one process-wide encrypted SharedPreferences file for cookies, protected by an AES256-GCM
 * master key. Preference keys are encrypted with AES256-SIV and values with AES256-GCM. Callers
 * get the store through getInstance and delete entries with removePref, which writes
 * synchronously.
 */
package app.cookies

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import runtime.strings.StringDecoder

class EncryptedCookieStore private constructor(context: Context) {
    companion object {
        @JvmField
        val COOKIES_PREF_NAME = StringDecoder.decode("YYqf")

        private var instance: EncryptedCookieStore? = null

        /**
         * Creates the store on the first call only; later calls return that same store and ignore
         * the context they pass.
         */
        fun getInstance(context: Context): EncryptedCookieStore {
            if (instance == null) {
                instance = EncryptedCookieStore(context)
            }
            return instance!!
        }
    }

    var cookieSharedPreferences: SharedPreferences

    init {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        cookieSharedPreferences = EncryptedSharedPreferences.create(
            context,
            StringDecoder.decode("YYqE"),
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    private fun commit(editor: SharedPreferences.Editor): Boolean {
        return editor.commit()
    }

    /**
     * Blocks the calling thread until the write finishes and returns the success flag from commit.
     */
    fun removePref(prefName: String?): Boolean {
        val editor = cookieSharedPreferences.edit()
        editor.remove(prefName)
        return commit(editor)
    }
}
