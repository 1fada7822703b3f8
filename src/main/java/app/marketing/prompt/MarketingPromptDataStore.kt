/*
 * Migrates marketing prompt state out of a plain preferences DataStore and legacy encrypted
 * entries into the encrypted store inherited from EncryptedPreferenceStore, then serves that state
 * through MarketingPromptStore. isAppStartMigrationRequired checks for leftover legacy values, and
 * startAppStartMigration copies each one, clears its source and records completion. New values are
 * kept as text, so each getter parses its string and falls back to false or 0 when the entry is
 * missing or does not parse.
 */
package app.marketing.prompt

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import app.migration.EncryptedPreferenceStore
import com.app.mobile.shared.result.providers.TextCipher
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

public class MarketingPromptDataStore(
    private val context: Context,
    dataStore: DataStore<Preferences>,
    cryptoProvider: TextCipher
) : EncryptedPreferenceStore(context, dataStore, cryptoProvider), MarketingPromptStore {

    /**
     * Legacy plain store, read only by the app start check and the migration helpers, opened
     * through the preferencesDataStore delegate under a fixed name.
     */
    val Context.promptDataStore: DataStore<Preferences> by preferencesDataStore(StringDecoder.decode("YYcn"))

    override suspend fun isAppStartMigrationRequired(): Boolean {
        // True if any of three legacy sources is left: an entry in the encrypted preferences, or
        // either legacy key in the prompt store.
        val pd = context.promptDataStore.data.first()
        val prefs = encryptedPreferencesManager.hasPref(StringDecoder.decode("YYcW"))
        return prefs || pd[LEGACY_MARKETING_CTA_PROMPT_LAST_SHOWN] != null || pd[
            LEGACY_MARKETING_CTA_PROMPT_ACKNOWLEDGED
        ] != null
    }

    override suspend fun isAppLoginMigrationRequired(
        memberId: String,
        mosaicExternalUserId: String
    ): Boolean {
        // Login migration has no legacy data here, so it is never required and
        // startAppLoginMigration does nothing.
        return false
    }


    override suspend fun startAppStartMigration() {
        // A null result means no legacy flag existed, so the dismissed state is left alone rather
        // than overwritten with false.
        consumeLegacyFlag()?.let {
            setOpenLoopBottomSheetState(it)
        }

        val legacyLastShown = readLegacyLastShown()
        // Zero is both the missing-value default and the skip signal, so a stored legacy time of 0
        // is not copied.
        if (legacyLastShown != 0L) {
            setMarketingPromptLastShownDate(legacyLastShown)
        }

        val legacyAcknowledged = readLegacyAcknowledged()
        // Only a true legacy flag is carried over; false and missing both leave the new store at
        // its default.
        if (legacyAcknowledged) {
            setMarketingPromptAcknowledgedState()
        }

        // Runs after every copy step has returned; an exception in an earlier step propagates
        // before this line.
        markMigrated(MARKETING_IS_APP_START_MIGRATION_COMPLETED)
    }

    override suspend fun startAppLoginMigration(memberId: String, mosaicExternalUserId: String) {
    }


    override suspend fun setOpenLoopBottomSheetState(isBottomSheetDismissed: Boolean) {
        setPref(OPEN_LOOP_BOTTOM_SHEET_STATE_PREF, isBottomSheetDismissed.toString())
    }

    override suspend fun getOpenLoopBottomSheetState(): Boolean {
        // A state that was never stored, or stored text that is not exactly "true" or "false",
        // reads as not dismissed.
        return getPref(OPEN_LOOP_BOTTOM_SHEET_STATE_PREF)?.toBooleanStrictOrNull() ?: false
    }

    override suspend fun setMarketingPromptLastShownDate(time: Long?) {
        // A null time stamps the current wall-clock time in epoch milliseconds.
        setPref(
            MARKETING_CTA_PROMPT_LAST_SHOWN,
            (time ?: System.currentTimeMillis()).toString()
        )
    }

    override suspend fun setMarketingPromptAcknowledgedState() {
        setPref(MARKETING_CTA_PROMPT_ACKNOWLEDGED, StringDecoder.decode("YYcx"))
    }

    override suspend fun getMarketingPromptLastShownDate(): Long {
        // A missing or non-numeric value reads as 0L, which callers cannot tell apart from an
        // explicit 0.
        return getPref(MARKETING_CTA_PROMPT_LAST_SHOWN)?.toLongOrNull() ?: 0L
    }

    override suspend fun getMarketingPromptAcknowledgedState(): Boolean {
        // Same strict parsing as getOpenLoopBottomSheetState, so missing or unparsable text reads
        // as false.
        return getPref(MARKETING_CTA_PROMPT_ACKNOWLEDGED)?.toBooleanStrictOrNull() ?: false
    }


    // Reads the legacy acknowledged flag, then removes it from the prompt store.
    private suspend fun readLegacyAcknowledged(): Boolean {
        // The value is captured before the edit, and a missing key gives false, so the caller
        // skips the acknowledged write.
        val value =
            context.promptDataStore.data.first()[LEGACY_MARKETING_CTA_PROMPT_ACKNOWLEDGED]
                ?: false
        context.promptDataStore.edit(RemovePreferenceAction())

        return value
    }

    // Moves the legacy flag out of the encrypted preferences, if present.
    private suspend fun consumeLegacyFlag(): Boolean? {
        val legacyFlagLogin =
            encryptedPreferencesManager.hasPref(StringDecoder.decode("YYcy"))
        if (legacyFlagLogin) {
            // The presence check runs on the caller's context; the read and removal run together
            // on dispatcher, and the value is returned only after removal.
            return withContext(dispatcher) {
                val legacyFlagKey = StringDecoder.decode("YYcL")
                val value =
                    encryptedPreferencesManager.getBoolean(legacyFlagKey)
                encryptedPreferencesManager.removePref(legacyFlagKey)
                value
            }
        }
        return null
    }

    // Reads the legacy last-shown time, then removes it from the prompt store.
    private suspend fun readLegacyLastShown(): Long {
        val value =
            context.promptDataStore.data.first()[LEGACY_MARKETING_CTA_PROMPT_LAST_SHOWN] ?: 0L
        context.promptDataStore.edit(RemoveAlternatePreferenceAction())
        return value
    }

    companion object {
        /**
         * Keys here are used with the encrypted store and hold text; the legacy keys below are
         * typed for the plain prompt store.
         */
        private val MARKETING_CTA_PROMPT_PREFS = StringDecoder.decode("YYc0")

        private val OPEN_LOOP_BOTTOM_SHEET_STATE = StringDecoder.decode("YYcY")
        private val OPEN_LOOP_BOTTOM_SHEET_STATE_PREF =
            stringPreferencesKey(StringDecoder.decode("YYcF"))
        private val MARKETING_CTA_PROMPT_LAST_SHOWN =
            stringPreferencesKey(StringDecoder.decode("YYc5"))
        private val MARKETING_CTA_PROMPT_ACKNOWLEDGED =
            stringPreferencesKey(StringDecoder.decode("YYcN"))
        private val MARKETING_IS_APP_START_MIGRATION_COMPLETED =
            stringPreferencesKey(StringDecoder.decode("YYcM"))

        internal val LEGACY_MARKETING_CTA_PROMPT_LAST_SHOWN =
            longPreferencesKey(StringDecoder.decode("YYcm"))

        internal val LEGACY_MARKETING_CTA_PROMPT_ACKNOWLEDGED =
            booleanPreferencesKey(StringDecoder.decode("YYcV"))
    }
}
