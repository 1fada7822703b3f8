/*
 * Keeps each member's scan counter, last reset month-year and terms flag as text in a Preferences
 * DataStore, using keys that concatKeyWithProfileId builds from a decoded base name and the member
 * id. Values held in the older encrypted preferences manager are moved over once per app login.
 * isAppLoginMigrationRequired reports whether such values exist, and startAppLoginMigration reads,
 * deletes and rewrites them before setting a completion flag.
 */
package ixvora.n739h8.nZDmA2.yTJA60.mwtIJ5.hZKqM6.scanstore

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

import com.app.mobile.shared.result.providers.TextCipher

import app.migration.EncryptedPreferenceStore

import runtime.strings.StringDecoder

import kotlinx.coroutines.withContext

internal class DefaultBarcodeScanStore(
    context: Context,
    dataStore: DataStore<Preferences>,
    cryptoProvider: TextCipher,
) :
    EncryptedPreferenceStore(context, dataStore, cryptoProvider), BarcodeScanStore {

    companion object {
        private val SCAN_BARCODE_COUNTER_SETTINGS = StringDecoder.decode("YYCY")
        private val SCAN_BARCODE_LAST_RESET_MM_YYYY = StringDecoder.decode("YYCo")
        private val SCAN_BARCODE_TERMS_ACCEPTANCE_SETTINGS = StringDecoder.decode("YYC6")
        private val SCAN_BARCODE_IS_APP_LOGIN_MIGRATION_COMPLETED = stringPreferencesKey(StringDecoder.decode("YYCF"))
    }

    /**
     * The legacy entry is removed right after it is read, so a later call for the same member
     * returns null. Null also means no legacy entry existed.
     */
    private suspend fun takeLegacyScanCount(memberId: String): Int? {
        val key = concatKeyWithProfileId(StringDecoder.decode("YYCm"), memberId)
        return if (encryptedPreferencesManager.hasPref(key)) {
            withContext(dispatcher) {
                val counter = encryptedPreferencesManager.getInt(key)
                encryptedPreferencesManager.removePref(key)
                counter
            }
        } else {
            null
        }
    }

    /**
     * Uses the same read-then-remove steps as takeLegacyScanCount and returns null when no legacy
     * entry exists.
     */
    private fun takeLegacyResetMonthYear(memberId: String): String? {
        val key = concatKeyWithProfileId(StringDecoder.decode("YYCV"), memberId)
        return if (encryptedPreferencesManager.hasPref(key)) {
            val value = encryptedPreferencesManager.getString(key)
            encryptedPreferencesManager.removePref(key)
            value
        } else {
            null
        }
    }

    /**
     * Returns false rather than null when absent, so the caller always has a value to write.
     */
    private suspend fun takeLegacyTermsAccepted(memberId: String): Boolean {
        val key = concatKeyWithProfileId(StringDecoder.decode("YYCi"), memberId)
        return if (encryptedPreferencesManager.hasPref(key)) {
            withContext(dispatcher) {
                val value = encryptedPreferencesManager.getBoolean(key)
                encryptedPreferencesManager.removePref(key)
                value
            }
        } else {
            false
        }
    }

    override suspend fun getScanCount(memberId: String): Int? {
        val key = stringPreferencesKey(concatKeyWithProfileId(StringDecoder.decode("YYCB"), memberId))
        // toIntOrNull gives null both for a missing key and for text that is not a whole number,
        // so "12" reads as 12 and "abc" as null.
        return getPref(key)?.toIntOrNull()
    }

    override suspend fun getScanResetMonthYear(memberId: String): String? =
        getPref(stringPreferencesKey(concatKeyWithProfileId(StringDecoder.decode("YYCn"), memberId)))

    /**
     * Once the completion flag is enabled, this returns false without reading the encrypted
     * manager. Otherwise migration is needed if any one of the three legacy entries is present.
     * mosaicExternalUserId is not read here.
     */
    override suspend fun isAppLoginMigrationRequired(memberId: String, mosaicExternalUserId: String) = when {
        isPrefEnabled(SCAN_BARCODE_IS_APP_LOGIN_MIGRATION_COMPLETED) -> false
        else -> {
            val termsAcceptedKey = concatKeyWithProfileId(StringDecoder.decode("YYCP"), memberId)
            val counterKey =(concatKeyWithProfileId(StringDecoder.decode("YYCy"), memberId))
            val lastResetMonthKey = concatKeyWithProfileId(StringDecoder.decode("YYC8"), memberId)
            encryptedPreferencesManager.hasPref(termsAcceptedKey) ||
                    encryptedPreferencesManager.hasPref(counterKey) ||
                    encryptedPreferencesManager.hasPref(lastResetMonthKey)
        }
    }

    /**
     * This store has no app-start migration, so startAppStartMigration below does nothing.
     */
    override suspend fun isAppStartMigrationRequired(): Boolean = false

    override suspend fun isScanBarcodeTermsAccepted(memberId: String): Boolean {
        val key = stringPreferencesKey(concatKeyWithProfileId(StringDecoder.decode("YYCQ"), memberId))
        // toBooleanStrictOrNull accepts only the exact texts "true" and "false", so a missing key
        // or text such as "TRUE" reads as not accepted.
        return getPref(key)?.toBooleanStrictOrNull() ?: false
    }

    override suspend fun resetScanCounterMonthYear(memberId: String, monthYear: String) =
        setPref(
            key = stringPreferencesKey(concatKeyWithProfileId(StringDecoder.decode("YYC7"), memberId)),
            value = monthYear
        )

    override suspend fun setScanBarcodeTermsAcceptedState(memberId: String, state: Boolean) =
        setPref(
            key = stringPreferencesKey(concatKeyWithProfileId(StringDecoder.decode("YYCr"), memberId)),
            value = state.toString()
        )

    override suspend fun setScanCount(memberId: String, count: Int) =
        setPref(
            key = stringPreferencesKey(concatKeyWithProfileId(StringDecoder.decode("YYCW"), memberId)),
            value = count.toString()
        )

    override suspend fun startAppLoginMigration(memberId: String, mosaicExternalUserId: String) {
        // Terms accepted migration
        val isTermsAccepted = takeLegacyTermsAccepted(memberId)
        // This is written even when no legacy entry existed, which stores false explicitly.
        setScanBarcodeTermsAcceptedState(memberId, isTermsAccepted)

        // Scan counter migration
        takeLegacyScanCount(memberId)?.let {
            // The count is written only when a legacy count was found, so an existing count is
            // left as it is otherwise.
            setScanCount(memberId, it)
        }

        // Last reset month migration
        takeLegacyResetMonthYear(memberId)?.let {
            resetScanCounterMonthYear(memberId, it)
        }

        // The flag is set last, so if an earlier step throws, the flag stays unset.
        markMigrated(SCAN_BARCODE_IS_APP_LOGIN_MIGRATION_COMPLETED)
    }

    override suspend fun startAppStartMigration() = Unit
}
