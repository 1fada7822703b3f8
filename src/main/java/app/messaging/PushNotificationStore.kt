/*
 * Keeps push-notification state in a DataStore through the EncryptedPreferenceStore base: a
 * registration token and a set of subscribed topics, both stored as Gson JSON strings, and a
 * per-profile last device token. Two one-time migrations move older values out of
 * encryptedPreferencesManager into this store. The app-start one carries the token and topics, and
 * the login one carries one profile's device token. Callers check the matching is...Required
 * method and then call start...Migration, which copies the values, removes the old entries and
 * finally calls markMigrated so the check returns false afterwards.
 */
package app.messaging

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import app.migration.EncryptedPreferenceStore
import messaging.push.subscription.PushRegistrationToken
import com.app.mobile.shared.result.providers.TextCipher
import com.google.gson.Gson
import kotlinx.coroutines.withContext
import runtime.strings.StringDecoder

internal class PushNotificationStore(
    context: Context,
    dataStore: DataStore<Preferences>,
    cryptoProvider: TextCipher
) : EncryptedPreferenceStore(context, dataStore, cryptoProvider), PushTokenStore {

    /**
     * Returns null when nothing is stored; otherwise parses the JSON written by
     * setPushNotificationToken.
     */
    override suspend fun getPushNotificationToken(): PushRegistrationToken? {
        return getPref(PUSH_NOTIFICATION_TOKEN_PREF)?.let {
            val gson = Gson()
            gson.fromJson(it, PushRegistrationToken::class.java)
        }
    }

    override suspend fun setPushNotificationToken(date: PushRegistrationToken?) {
        val gson = Gson()
        // A null token is written as Gson's JSON "null", which fromJson reads back as null, so the
        // getter then returns null too.
        setPref(PUSH_NOTIFICATION_TOKEN_PREF, gson.toJson(date))
    }

    override suspend fun getLastPushNotificationDeviceToken(mosaicExternalUserId: String): String {
        // The key joins a base name with mosaicExternalUserId, so each profile keeps its own
        // device token.
        val profileDependentWorkoutKey =
            concatKeyWithProfileId(StringDecoder.decode("YYG8"), mosaicExternalUserId)
        val stringWorkoutKey = stringPreferencesKey(profileDependentWorkoutKey)
        // An absent entry yields the decoded default string, never null.
        return getPref(stringWorkoutKey) ?: StringDecoder.decode("YYGk")
    }

    override suspend fun setLastPushNotificationDeviceToken(
        mosaicExternalUserId: String,
        devicePushToken: String
    ) {
        val profileDependentWorkoutKey =
            concatKeyWithProfileId(StringDecoder.decode("YYGU"), mosaicExternalUserId)
        val stringWorkoutKey = stringPreferencesKey(profileDependentWorkoutKey)
        setPref(stringWorkoutKey, devicePushToken)
    }

    override suspend fun getSubscribedTopics(): Set<String> {
        // Falls through to an empty set both when nothing is stored and when the stored JSON
        // parses to null.
        getPref(SUBSCRIBED_TOPICS_PREF)?.let { subscribedTopicsJson ->
            val type = StringSetTypeToken().type
            Gson().fromJson<Set<String>>(subscribedTopicsJson, type)?.let { return it }
        }

        return setOf()
    }

    override suspend fun setSubscribedTopics(topics: Set<String>) {
        val gson = Gson()
        setPref(SUBSCRIBED_TOPICS_PREF, gson.toJson(topics))
    }

    /**
     * Once the completion flag is set this stays false, even if old entries are still present.
     */
    override suspend fun isAppStartMigrationRequired(): Boolean {
        if (isPrefEnabled(PUSH_NOTIFICATIONS_IS_APP_START_MIGRATION_COMPLETED)) {
            // already migrated
            return false
        }

        // migration is required while either old entry is still in the encrypted store.
        val hasLegacyData =
            encryptedPreferencesManager.hasPref(StringDecoder.decode("YYGO")) ||
                encryptedPreferencesManager.hasPref(StringDecoder.decode("YYGb"))

        return hasLegacyData
    }

    override suspend fun isAppLoginMigrationRequired(
        memberId: String,
        mosaicExternalUserId: String
    ): Boolean {
        val isCompleted = isPrefEnabled(PUSH_NOTIFICATIONS_IS_APP_LOGIN_MIGRATION_COMPLETED)

        if (isCompleted) {
            // already migrated
            return false
        }

        // The legacy key is made per profile in the same way as the device-token keys, so only
        // this profile's old entry counts.
        val key = concatKeyWithProfileId(StringDecoder.decode("YYGW"), mosaicExternalUserId)
        val hasLegacyData = encryptedPreferencesManager.hasPref(key)

        if (hasLegacyData) {
            // migration required.
            return true
        } else {
            // do not migrate.
            return false
        }
    }

    // Reads the old token from the encrypted store and removes it there.
    private suspend fun readLegacyPushToken(): PushRegistrationToken? {
        // The encrypted-store reads and removal run on dispatcher.
        return withContext(dispatcher) {
            val key = StringDecoder.decode("YYGY")
            if (encryptedPreferencesManager.hasPref(key)) {
                val json =
                    encryptedPreferencesManager.getString(key)
                val pushToken = Gson().fromJson(json, PushRegistrationToken::class.java)
                // Removal happens only after parsing, so if fromJson throws on bad JSON the old
                // entry is left in place.
                encryptedPreferencesManager.removePref(key)
                pushToken
            } else null
        }
    }

    // Reads the old topics from the encrypted store and removes them there.
    private suspend fun readLegacyTopics(): Set<String> {
        return withContext(dispatcher) {
            val key = StringDecoder.decode("YYG9")
            if (encryptedPreferencesManager.hasPref(key)) {
                val type = AltStringSetTypeToken().type
                val tokenJson =
                    encryptedPreferencesManager.getString(key)
                // The type token carries the generic Set<String> type that Gson cannot get from a
                // class literal.
                val topics: Set<String> = Gson().fromJson(tokenJson, type)
                encryptedPreferencesManager.removePref(key)
                topics
            } else setOf()
        }
    }

    override suspend fun startAppStartMigration() {
        // The token is only written when an old one exists, so a missing legacy token never writes
        // null over the current value.
        readLegacyPushToken()?.let {
            setPushNotificationToken(it)
        }

        val previousTopics = readLegacyTopics()
        // Topics are always written, so an absent legacy entry stores an empty set and replaces
        // any stored topics.
        setSubscribedTopics(previousTopics)

        // The flag is set last; if an earlier step throws, isAppStartMigrationRequired still
        // returns true on the next run.
        markMigrated(PUSH_NOTIFICATIONS_IS_APP_START_MIGRATION_COMPLETED)
    }

    // Reads and removes the old device token; falls back to the default when it is absent.
    private suspend fun readLegacyDeviceToken(mosaicExternalUserId: String): String {
        val defaultDeviceToken = StringDecoder.decode("YYGn")
        val key = concatKeyWithProfileId(StringDecoder.decode("YYGP"), mosaicExternalUserId)

        // Returns early without switching to dispatcher when there is nothing to migrate.
        if (!encryptedPreferencesManager.hasPref(key)) {
            return defaultDeviceToken
        }

        return withContext(dispatcher) {
            val deviceToken = encryptedPreferencesManager.getString(key)
            encryptedPreferencesManager.removePref(key)
            // If the stored value reads as null, the default is returned, as it is when the key is
            // absent.
            deviceToken
        } ?: defaultDeviceToken
    }

    override suspend fun startAppLoginMigration(memberId: String, mosaicExternalUserId: String) {
        val deviceToken = readLegacyDeviceToken(mosaicExternalUserId)
        // Always writes, so a profile with no old entry gets the default device token stored.
        setLastPushNotificationDeviceToken(mosaicExternalUserId, deviceToken)

        markMigrated(PUSH_NOTIFICATIONS_IS_APP_LOGIN_MIGRATION_COMPLETED)
    }

    companion object {
        private val LAST_PUSH_NOTIFICATION_DEVICE_TOKEN = StringDecoder.decode("YYG6")
        private val PUSH_NOTIFICATION_TOKEN = StringDecoder.decode("YYGF")
        private val SUBSCRIBED_TOPICS = StringDecoder.decode("YYG5")

        /**
         * Keys used for the stored values and the two completion flags, checked by isPrefEnabled
         * and set by markMigrated.
         */
        private val PUSH_NOTIFICATION_TOKEN_PREF: Preferences.Key<String> =
            stringPreferencesKey(StringDecoder.decode("YYGN"))
        private val SUBSCRIBED_TOPICS_PREF: Preferences.Key<String> =
            stringPreferencesKey(StringDecoder.decode("YYGM"))
        private val PUSH_NOTIFICATIONS_IS_APP_START_MIGRATION_COMPLETED: Preferences.Key<String> =
            stringPreferencesKey(StringDecoder.decode("YYGm"))
        private val PUSH_NOTIFICATIONS_IS_APP_LOGIN_MIGRATION_COMPLETED: Preferences.Key<String> =
            stringPreferencesKey(StringDecoder.decode("YYGV"))
    }
}
