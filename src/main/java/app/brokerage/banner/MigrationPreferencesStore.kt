/*
 * Keeps a per-member brokerage banner date in the data store under a decoded name joined with the
 * member id, and at app login moves the member's legacy value out of the encrypted preferences.
 * Login migration checks one completion flag, reads and removes the legacy entry, writes it
 * through the setter, then sets the flag; app-start migration does nothing.
 */
package app.brokerage.banner

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.migration.EncryptedPreferenceStore
import com.app.mobile.shared.result.providers.TextCipher
import kotlinx.coroutines.withContext
import runtime.strings.StringDecoder

/**
 * [BrokerageBannerStore] backed by the encrypted preference store.
 * On app login it moves the brokerage banner first appearance date
 * out of the legacy encrypted preferences into the data store.
 */
class MigrationPreferencesStore(
    context: Context,
    dataStore: DataStore<Preferences>,
    cryptoProvider: TextCipher
) : EncryptedPreferenceStore(context, dataStore, cryptoProvider), BrokerageBannerStore {

    companion object {
        private val BROKERAGE_BANNER_FIRST_APPEARANCE = StringDecoder.decode("YYDY")
        /**
         * A single flag, not per member: once any login migration sets it, no member needs
         * migration.
         */
        private val INVESTMENTS_IS_APP_LOGIN_MIGRATION_COMPLETED =
            stringPreferencesKey(StringDecoder.decode("YYDo"))
    }

    override suspend fun isAppLoginMigrationRequired(
        memberId: String,
        mosaicExternalUserId: String
    ): Boolean {
        return if (isPrefEnabled(INVESTMENTS_IS_APP_LOGIN_MIGRATION_COMPLETED)) {
            false
        } else {
            val pref = concatKeyWithProfileId(
                StringDecoder.decode("YYDn"),
                memberId
            )
            // Without the flag, migration is needed only when a legacy entry for this member
            // exists in the encrypted preferences.
            encryptedPreferencesManager.hasPref(pref)
        }
    }

    override suspend fun isAppStartMigrationRequired(): Boolean {
        return false
    }

    override suspend fun startAppStartMigration() {
        // nothing to migrate on app start
    }

    override suspend fun startAppLoginMigration(memberId: String, mosaicExternalUserId: String) {
        // Runs even when no legacy value exists, in which case the decoded fallback string is
        // stored.
        setBrokerageBannerFirstAppearanceDate(
            memberId,
            consumePrefForMember(memberId)
        )

        // Set only after the write returns; an exception earlier leaves the flag unset.
        markMigrated(INVESTMENTS_IS_APP_LOGIN_MIGRATION_COMPLETED)
    }

    // Reads the legacy value for the member and removes it from the encrypted preferences.
    private suspend fun consumePrefForMember(memberId: String): String {
        val empty = StringDecoder.decode("YYDN")
        val key = concatKeyWithProfileId(StringDecoder.decode("YYDm"), memberId)
        return if (encryptedPreferencesManager.hasPref(key)) {
            withContext(dispatcher) {
                // The entry is removed even if getString returns null; a null result then falls
                // back to the decoded default.
                encryptedPreferencesManager.getString(key).also {
                    encryptedPreferencesManager.removePref(key)
                }
            } ?: empty
        } else {
            empty
        }
    }

    override suspend fun getBrokerageBannerFirstAppearanceDate(memberId: String): String {
        val pref = concatKeyWithProfileId(
            StringDecoder.decode("YYDi"),
            memberId
        )
        // A missing entry yields a decoded default rather than null.
        return getPref(stringPreferencesKey(pref)) ?: StringDecoder.decode("YYDu")
    }

    override suspend fun setBrokerageBannerFirstAppearanceDate(memberId: String, date: String) {
        val pref = concatKeyWithProfileId(
            StringDecoder.decode("YYDp"),
            memberId
        )
        setPref(
            stringPreferencesKey(pref),
            date
        )
    }
}
