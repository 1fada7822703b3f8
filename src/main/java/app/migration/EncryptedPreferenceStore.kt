/*
 * Gives subclasses suspend helpers that read, write and remove DataStore string preferences.
 * Values are encrypted with the cipher on write and decrypted on read. Each helper first switches
 * to the injected dispatcher, which defaults to IO. A lazily built encrypted-preferences instance
 * is also exposed to subclasses.
 */
package app.migration

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.app.mobile.shared.result.providers.TextCipher
import runtime.strings.StringDecoder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

abstract class EncryptedPreferenceStore(
    context: Context,
    private val dataStore: DataStore<Preferences>,
    private val cryptoProvider: TextCipher,
    protected val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Built on first access, so the context is used only when a subclass reads this.
     */
    protected val encryptedPreferencesManager: EncryptedPrefs by lazy { EncryptedPrefs.instance(context) }

    // Stores the encrypted marker value under the given key.
    protected suspend fun markMigrated(prefKey: Preferences.Key<String>): Unit = withContext(dispatcher) {
        dataStore.edit { t ->
            t[prefKey] = cryptoProvider.encrypt(StringDecoder.decode("YY3I"))
        }
    }

    protected suspend fun getLegacyPref(key: Preferences.Key<String>): String? = withContext(dispatcher) {
        // Unlike getPref, this returns the stored string without decrypting it, or null when the
        // key is absent.
        dataStore.data.first()[key]
    }

    protected suspend fun getPref(key: Preferences.Key<String>): String? = withContext(dispatcher) {
        val encrypted = dataStore.data.first()[key]
        // A missing key yields null without calling the cipher.
        encrypted?.let { cryptoProvider.decrypt(it) }
    }

    /**
     * Only the exact decrypted text "true" counts, so "TRUE", "yes" or a missing key all give
     * false.
     */
    protected suspend fun isPrefEnabled(prefKey: Preferences.Key<String>): Boolean =
        getPref(prefKey)?.toBooleanStrictOrNull() == true

    protected suspend fun removePref(key: Preferences.Key<String>): Unit = withContext(dispatcher) {
        dataStore.edit { t -> t.remove(key) }
    }

    protected suspend fun setPref(key: Preferences.Key<String>, value: String): Unit = withContext(dispatcher) {
        dataStore.edit { t -> t[key] = cryptoProvider.encrypt(value) }
    }

    // Prefixes the key with the profile id.
    protected fun concatKeyWithProfileId(key: String, id: String): String = id + StringDecoder.decode("YY3q") + key
}
