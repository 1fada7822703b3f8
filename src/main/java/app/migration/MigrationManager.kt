/*
 * Runs one-time migrations over six feature stores at two moments, app start and after login, and
 * records in the shared DataStore that each pass has run. Each pass walks the stores in list
 * order, asks each store whether it needs migrating, runs its migration only if so and logs which
 * branch was taken, then writes that pass's completion flag. The has...Completed methods read
 * those flags back. The flag is written only after the loop, so an exception from any store stops
 * the pass and leaves its flag unset.
 */
package app.migration

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import ixvora.n739h8.nZDmA2.yTJA60.mwtIJ5.hZKqM6.scanstore.BarcodeScanStore
import app.messaging.PushTokenStore
import app.biometric.storage.EnvironmentStore
import app.login.migration.VerificationStore
import app.marketing.prompt.MarketingPromptStore
import app.brokerage.banner.BrokerageBannerStore

import runtime.strings.StringDecoder

import kotlinx.coroutines.flow.first

import timber.log.Timber

class MigrationManager(
    private val dataStore: DataStore<Preferences>,
    investmentsPersistentStorage: BrokerageBannerStore,
    loginPersistentStorage: EnvironmentStore,
    marketingPersistentStorage: MarketingPromptStore,
    profilePersistentStorage: VerificationStore,
    pushNotificationPersistentStorage: PushTokenStore,
    scanBarcodePersistentStorage: BarcodeScanStore,
) : AppMigrator {

    /**
     * Both passes visit the stores in this order, one at a time.
     */
    private val storages = listOf(
        investmentsPersistentStorage,
        loginPersistentStorage,
        marketingPersistentStorage,
        profilePersistentStorage,
        pushNotificationPersistentStorage,
        scanBarcodePersistentStorage,
    )

    companion object {
        // Each pass keeps its own flag, so the two passes complete independently of each other.
        private val IS_APP_START_MIGRATION_COMPLETED = stringPreferencesKey(StringDecoder.decode("YY3i"))
        private val IS_APP_LOGIN_MIGRATION_COMPLETED = stringPreferencesKey(StringDecoder.decode("YY3u"))
    }

    private suspend fun markMigrationCompleted(prefKey: Preferences.Key<String>) {
        Timber.i(StringDecoder.decode("YY3W") + prefKey.name)
        dataStore.edit { preferences -> preferences[prefKey] = StringDecoder.decode("YY3G") }
    }

    /**
     * Reads a single snapshot of the preferences; a missing key, or any value other than exactly
     * "true" (toBooleanStrictOrNull is case-sensitive), counts as not completed.
     */
    private suspend fun isMigrationCompleted(prefKey: Preferences.Key<String>): Boolean {
        val prefs = dataStore.data.first()
        val isCompleted = prefs[prefKey]?.toBooleanStrictOrNull() == true
        Timber.i(StringDecoder.decode("YY37") + prefKey.name + StringDecoder.decode("YY3r") + isCompleted)
        return isCompleted
    }

    override suspend fun startAppLoginMigration(memberId: String, mosaicExternalUserId: String) {
        storages.forEach { migrationService ->
            val isLoginMigrationRequired = migrationService.isAppLoginMigrationRequired(memberId, mosaicExternalUserId)
            if (isLoginMigrationRequired) {
                migrationService.startAppLoginMigration(memberId, mosaicExternalUserId)
                Timber.i(StringDecoder.decode("YY3O") + migrationService.javaClass.simpleName)
            } else {
                Timber.i(StringDecoder.decode("YY3b") + migrationService.javaClass.simpleName)
            }
        }
        // This flag is set even when no store needed migrating, because the pass still ran to the
        // end.
        markMigrationCompleted(IS_APP_LOGIN_MIGRATION_COMPLETED)
    }

    override suspend fun hasAppLoginMigrationCompleted(): Boolean {
        return isMigrationCompleted(IS_APP_LOGIN_MIGRATION_COMPLETED)
    }

    override suspend fun hasAppStartMigrationCompleted(): Boolean {
        return isMigrationCompleted(IS_APP_START_MIGRATION_COMPLETED)
    }

    override suspend fun startAppStartMigration() {
        storages.forEach { migrationService ->
            val isAppStartMigrationRequired = migrationService.isAppStartMigrationRequired()
            if (isAppStartMigrationRequired) {
                migrationService.startAppStartMigration()
                Timber.i(StringDecoder.decode("YY3A") + migrationService.javaClass.simpleName)
            } else {
                Timber.i(StringDecoder.decode("YY3L") + migrationService.javaClass.simpleName)
            }
        }
        // This line is reached only after every store has been checked without throwing.
        markMigrationCompleted(IS_APP_START_MIGRATION_COMPLETED)
    }
}
