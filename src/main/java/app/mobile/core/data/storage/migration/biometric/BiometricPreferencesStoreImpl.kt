/*
 * Keeps biometric settings in a DataStore through the helpers inherited from
 * EncryptedPreferenceStore, and moves legacy values out of an older encrypted preferences manager.
 * Ciphertext payloads are stored as Gson JSON strings; environment hosts, the last seen version
 * and the member id are plain strings, and a fallback is returned when one is absent. There are
 * two one-shot migrations: an app-start migration and a per-login migration keyed by member id.
 * Each has a required check guarded by a completion flag, and a start method that copies values
 * and then sets that flag through markMigrated.
 */
package app.mobile.core.data.storage.migration.biometric

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

import com.google.gson.Gson

import app.main.AccountTypes
import app.core.feature.auth.result.model.EncryptedPayload
import com.app.mobile.shared.result.providers.TextCipher
import app.migration.EncryptedPreferenceStore
import app.biometric.storage.EnvironmentStore as BiometricPreferencesStore

import runtime.strings.StringDecoder

import kotlinx.coroutines.withContext

/**
 * Takes getPref, setPref, removePref, the legacy manager and the dispatcher from the
 * EncryptedPreferenceStore base, and exposes them through the BiometricPreferencesStore interface.
 */
internal class BiometricPreferencesStoreImpl(
    context: Context,
    dataStore: DataStore<Preferences>,
    cryptoProvider: TextCipher
) : EncryptedPreferenceStore(context, dataStore, cryptoProvider),
    BiometricPreferencesStore {

    /**
     * Key for preference storing the JSON serialized encrypted by biometric key payload
     */
    private val BIOMETRIC_SETTINGS_PREF_KEY = stringPreferencesKey(StringDecoder.decode("YYIV"))

    /**
     * Key for preference storing the last app version that was seen
     */
    private val LAST_SEEN_APP_VERSION_PREF_KEY = stringPreferencesKey(StringDecoder.decode("YYIi"))

    /**
     * Key for keeping track of the user that setup biometrics
     */
    private val MEMBER_SETUP_WITH_BIOMETRICS_PREF_KEY =
        stringPreferencesKey(StringDecoder.decode("YYIm"))

    // app start pref migrations
    private val LEGACY_ENVIRONMENT = stringPreferencesKey(StringDecoder.decode("YYIu"))
    /**
     * Both LEGACY_ keys are read only through getLegacyPref, in isAppStartMigrationRequired.
     */
    private val LEGACY_MOSAIC_ENVIRONMENT = stringPreferencesKey(StringDecoder.decode("YYIB"))
    /**
     * These keys hold the current hosts; when they are missing, the getters fall back to the PROD
     * hosts.
     */
    private val ENVIRONMENT = stringPreferencesKey(StringDecoder.decode("YYIn"))
    private val MOSAIC_ENVIRONMENT = stringPreferencesKey(StringDecoder.decode("YYIp"))

    // migration pref
    private val LOGIN_IS_APP_START_MIGRATION_COMPLETED =
        stringPreferencesKey(StringDecoder.decode("YYIP"))
    /**
     * The completion flags are read by isPrefEnabled and written by markMigrated, one flag for
     * each migration kind.
     */
    private val LOGIN_IS_APP_LOGIN_MIGRATION_COMPLETED =
        stringPreferencesKey(StringDecoder.decode("YYIy"))

    /**
     * Consumes (removes from the old storage and return) legacy cipher text if it existing
     */
    private suspend fun consumeLegacyCiphertext(): EncryptedPayload? = withContext(dispatcher) {
        val legacyKey = StringDecoder.decode("YYIR")
        // A missing entry returns null without calling Gson, so startAppStartMigration keeps the
        // current ciphertext.
        if (encryptedPreferencesManager.hasPref(legacyKey)) {
            val serializedCipherTextWrapper = encryptedPreferencesManager
                .getString(legacyKey)
            // Parsing runs before removal, so if Gson throws on bad JSON, the legacy entry stays
            // in place.
            val cipheredText = Gson()
                .fromJson(serializedCipherTextWrapper, EncryptedPayload::class.java)
            encryptedPreferencesManager.removePref(legacyKey)
            cipheredText
        } else {
            null
        }
    }

    /**
     * Consumes legacy app version from the old storage if not empty, otherwise a default version
     */
    private suspend fun consumeLegacyAppVersion(): String {
        // The read and the removal run together on the dispatcher, and removePref is called
        // whether or not a value was stored.
        val oldAppVersion = withContext(dispatcher) {
            val legacyKey = StringDecoder.decode("YYI0")
            val lastSeenAppVersion = encryptedPreferencesManager
                .getString(legacyKey)
            encryptedPreferencesManager.removePref(legacyKey)
            lastSeenAppVersion
        }

        // When the legacy read gives null, a decoded default is returned, so the caller always has
        // a string to store.
        return oldAppVersion ?: StringDecoder.decode("YYIO")
    }

    /**
     * Consumes legacy member id from the old storage if not empty, otherwise a default value
     */
    private suspend fun consumeLegacyMemberId(): String {
        val oldMemberId = withContext(dispatcher) {
            val legacyKey = StringDecoder.decode("YYIo")
            val legacyMemberId = encryptedPreferencesManager
                .getString(legacyKey)
            encryptedPreferencesManager.removePref(legacyKey)
            legacyMemberId
        }

        // As with the version, a missing legacy id becomes a decoded default instead of null.
        return oldMemberId ?: StringDecoder.decode("YYIU")
    }

    /**
     * Unlike the other consumers, this one checks for the entry first and returns the default
     * without touching the old store.
     */
    private suspend fun consumeLegacyBiometricsScreenShownDate(memberId: String): String {
        val defaultDate = StringDecoder.decode("YYI7")
        // The legacy key is built per member by concatKeyWithProfileId, so each member's date is a
        // separate entry.
        val biometricsScreenShownKey : String = concatKeyWithProfileId(StringDecoder.decode("YYIW"), memberId)
        if (!encryptedPreferencesManager.hasPref(biometricsScreenShownKey)) {
            return defaultDate
        }
        val legacyDate = withContext(dispatcher) {
            val date = encryptedPreferencesManager.getString(biometricsScreenShownKey)
            encryptedPreferencesManager.removePref(biometricsScreenShownKey)
            date
        }
        return legacyDate ?: defaultDate
    }

    override suspend fun getCiphertext(): EncryptedPayload? {
        // Returns null when nothing is stored; otherwise the JSON written by setCiphertext is
        // decoded back into an EncryptedPayload.
        return getPref(BIOMETRIC_SETTINGS_PREF_KEY)?.let {
            Gson().fromJson(it, EncryptedPayload::class.java)
        }
    }

    override suspend fun setCiphertext(ciphertextWrapper: EncryptedPayload?) {
        // A null argument deletes the key rather than serializing null, so getCiphertext then
        // returns null.
        if (ciphertextWrapper != null) {
            val serializedCipherTextWrapper = Gson().toJson(ciphertextWrapper)
            setPref(BIOMETRIC_SETTINGS_PREF_KEY, serializedCipherTextWrapper)
        } else {
            removePref(BIOMETRIC_SETTINGS_PREF_KEY)
        }
    }

    override suspend fun resetCiphertext() {
        removePref(BIOMETRIC_SETTINGS_PREF_KEY)
    }

    /**
     * Returns the host stored by setCurrentEnvironment, or the PROD host when none is stored.
     */
    override suspend fun getCurrentEnvironment(): String {
        return getPref(ENVIRONMENT) ?: AccountTypes.Environment.PROD.host
    }

    override suspend fun setCurrentEnvironment(host: String?) {
        // setPref returns Unit, which is not null, so the removePref branch runs only when host is
        // null; getCurrentEnvironment then falls back to the PROD host.
        host?.let { setPref(ENVIRONMENT, it) } ?: removePref(ENVIRONMENT)
    }

    /**
     * Returns the host stored by setCurrentMosaicEnvironment, or the PROD host when none is stored.
     */
    override suspend fun getCurrentMosaicEnvironment(): String {
        return getPref(MOSAIC_ENVIRONMENT) ?: AccountTypes.MosaicEnvironment.PROD.host
    }

    override suspend fun setCurrentMosaicEnvironment(host: String?) {
        host?.let { setPref(MOSAIC_ENVIRONMENT, it) } ?: removePref(MOSAIC_ENVIRONMENT)
    }

    /**
     * After this call, both environment getters return their PROD hosts.
     */
    override suspend fun clearEnvironmentSettings() {
        removePref(ENVIRONMENT)
        removePref(MOSAIC_ENVIRONMENT)
    }

    override suspend fun setMemberIdSetupWithBiometrics(memberId: String) {
        setPref(MEMBER_SETUP_WITH_BIOMETRICS_PREF_KEY, memberId)
    }

    override suspend fun getLastSeenAppVersion(): String {
        // If the version was never set, a decoded default is returned instead of null.
        return getPref(LAST_SEEN_APP_VERSION_PREF_KEY)
            ?: StringDecoder.decode("YYIE")
    }

    override suspend fun setLastSeenAppVersion(version: String) {
        setPref(LAST_SEEN_APP_VERSION_PREF_KEY, version)
    }

    override suspend fun getMemberIdSetupWithBiometrics(): String {
        return getPref(MEMBER_SETUP_WITH_BIOMETRICS_PREF_KEY) ?: StringDecoder.decode("YYIq")
    }

    override suspend fun getBiometricsScreenShownDateForMemberId(memberId: String): String {
        // The key is derived from the member id, so each member has its own date; the default
        // applies when none is stored.
        return getPref(
            stringPreferencesKey(
                concatKeyWithProfileId(StringDecoder.decode("YYIX"), memberId)
            )
        ) ?: StringDecoder.decode("YYI1")
    }

    override suspend fun setBiometricsScreenShownDateForMemberId(memberId: String, date: String) {
        setPref(
            stringPreferencesKey(
                concatKeyWithProfileId(StringDecoder.decode("YYIC"), memberId)
            ),
            date
        )
    }

    override suspend fun isAppStartMigrationRequired(): Boolean {
        // once completed skip migration
        if (isPrefEnabled(LOGIN_IS_APP_START_MIGRATION_COMPLETED)) return false

        // The check short-circuits: any one of the two legacy environment prefs or the three
        // old-manager keys makes the migration required.
        return getLegacyPref(LEGACY_ENVIRONMENT) != null ||
                getLegacyPref(LEGACY_MOSAIC_ENVIRONMENT) != null ||
                // migrate if there is some other pre-existing pref
                encryptedPreferencesManager.hasPref(StringDecoder.decode("YYIc")) ||
                encryptedPreferencesManager.hasPref(StringDecoder.decode("YYIT")) ||
                encryptedPreferencesManager.hasPref(StringDecoder.decode("YYIG"))
    }

    override suspend fun startAppStartMigration() {
        // clear old env info
        clearEnvironmentSettings()

        // migrate ciphertext
        consumeLegacyCiphertext()?.let { setCiphertext(it) }

        // migrate last seen version
        val lastSeenAppVersion = consumeLegacyAppVersion()
        setLastSeenAppVersion(lastSeenAppVersion)

        // migrate member id setup with biometrics
        val memberId = consumeLegacyMemberId()
        setMemberIdSetupWithBiometrics(memberId)

        // The flag is written only after every copy step above has returned.
        markMigrated(LOGIN_IS_APP_START_MIGRATION_COMPLETED)
    }

    /**
     * The completion flag is a single key for all members, so after one member's migration this
     * returns false for every member id.
     */
    override suspend fun isAppLoginMigrationRequired(memberId: String, mosaicExternalUserId: String): Boolean {
        // once completed skip migration
        if (isPrefEnabled(LOGIN_IS_APP_LOGIN_MIGRATION_COMPLETED)) return false

        // The migration is needed only when the old manager still holds this member's per-member
        // key.
        val biometricsShownKey = concatKeyWithProfileId(StringDecoder.decode("YYID"), memberId)
        return encryptedPreferencesManager.hasPref(biometricsShownKey)
    }

    override suspend fun startAppLoginMigration(memberId: String, mosaicExternalUserId: String) {
        // A default date is stored even when there was no legacy value, and the flag is then set
        // for all members.
        val biometricsShownDate = consumeLegacyBiometricsScreenShownDate(memberId)
        setBiometricsScreenShownDateForMemberId(memberId, biometricsShownDate)
        markMigrated(LOGIN_IS_APP_LOGIN_MIGRATION_COMPLETED)
    }

    /**
     * These strings are decoded once, when the companion is initialized.
     */
    internal companion object {

        private val BIOMETRICS_SCREEN_SHOWN_FOR_MEMBER = StringDecoder.decode("YYIF")

        private val BIOMETRIC_SETTINGS = StringDecoder.decode("YYI5")

        private val LAST_SEEN_APP_VERSION = StringDecoder.decode("YYIN")

        private val MEMBER_SETUP_WITH_BIOMETRICS = StringDecoder.decode("YYIM")
    }
}
