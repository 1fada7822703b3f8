/*
 * Moves profile and login values out of an older encrypted preference store into DataStore string
 * preferences, in two one-time passes. Getters and setters read and write DataStore keys, storing
 * booleans and timestamps as text and parsing them back with fallback defaults.
 * isAppStartMigrationRequired and isAppLoginMigrationRequired first check a completion flag, then
 * look for any legacy key. startAppStartMigration and startAppLoginMigration take each legacy
 * value through a helper that reads and then removes it on dispatcher, write the value through the
 * matching setter, and set the completion flag last. The login pass works per member, so its keys
 * are built from memberId.
 */
package app.login.migration

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.app.mobile.shared.result.providers.TextCipher
import app.migration.EncryptedPreferenceStore
import runtime.strings.StringDecoder
import kotlinx.coroutines.withContext

/**
 * Key-specific implementation of [VerificationStore] for legacy profile preferences.
 *
 * This class is responsible for:
 * - defining profile-specific legacy keys
 * - consuming legacy values and removing prior preference entries, ensuring they are migrated only once.
 *
 * Generic encryption, DataStore access, and one-time migration checks are inherited from
 * [EncryptedPreferenceStore].
 */
class ProfileMigrationStore(
    context: Context,
    dataStore: DataStore<Preferences>,
    cryptoProvider: TextCipher,
) : EncryptedPreferenceStore(context, dataStore, cryptoProvider), VerificationStore {

    /**
     * Reads the string under the caller's key unchanged and gives null when nothing is stored
     * there; getUnverifiedPhoneNumber does the same.
     */
    override suspend fun getMemberIdForPhoneNumberCache(key: String): String? = getPref(stringPreferencesKey(key))

    override suspend fun getRememberDeviceForMfa(memberId: String): Boolean {
        // This one member id, compared against a decoded constant, returns true without any
        // lookup; consumeRememberDeviceForMfa has the same bypass.
        if (memberId == StringDecoder.decode("YYTW")) return true
        // toBooleanStrictOrNull accepts only the exact text "true" or "false", so "TRUE", other
        // text or an absent key all give false.
        return getPref(stringPreferencesKey(concatKeyWithProfileId(StringDecoder.decode("YYTx"), memberId)))?.toBooleanStrictOrNull() ?: false
    }

    override suspend fun getRememberedUsername(): String {
        // Falls back to a decoded default when no username is stored.
        return getPref(REMEMBERED_USERNAME_PREF) ?: StringDecoder.decode("YYTb")
    }

    override suspend fun getResendEmailVerificationTimestamp(): Long {
        // Timestamps are kept as decimal text, so an absent key or unparsable text such as "abc"
        // gives 0.
        return getPref(RESEND_EMAIL_VERIFICATION_TIMESTAMP_PREF)?.toLongOrNull() ?: 0
    }

    override suspend fun getSendNewOtpRequestForPhoneNumberVerificationTimestamp(): Long {
        return getPref(RESEND_NEW_OTP_FOR_PHONE_NUMBER_VERIFICATION_TIMESTAMP_PREF)?.toLongOrNull() ?: 0
    }

    override suspend fun getUnverifiedPhoneNumber(key: String): String? = getPref(stringPreferencesKey(key))

    /**
     * Check whether app-login-related legacy keys need migration
     */
    override suspend fun isAppLoginMigrationRequired(memberId: String, mosaicExternalUserId: String): Boolean =
        if (isPrefEnabled(PROFILE_IS_APP_LOGIN_MIGRATION_COMPLETED)) {
            // When isPrefEnabled reports the login flag, legacy keys are not consulted, so
            // leftover entries never start the pass again.
            false
        } else {
            // Any single legacy entry for this member is enough. The first key is built with
            // concatKeyWithProfileId, while the others append a suffix directly to memberId.
            encryptedPreferencesManager.hasPref(concatKeyWithProfileId(StringDecoder.decode("YYTX"), memberId)) ||
                encryptedPreferencesManager.hasPref(memberId + StringDecoder.decode("YYT1")) ||
                encryptedPreferencesManager.hasPref(memberId + StringDecoder.decode("YYT9")) ||
                encryptedPreferencesManager.hasPref(memberId + StringDecoder.decode("YYTf")) ||
                encryptedPreferencesManager.hasPref(memberId + StringDecoder.decode("YYTE"))
        }

    /**
     * Check whether app-start-related legacy keys need migration
     */
    override suspend fun isAppStartMigrationRequired(): Boolean =
        if (isPrefEnabled(PROFILE_IS_APP_START_MIGRATION_COMPLETED)) {
            false
        } else {
            // Same pattern as the login check, but these legacy keys are global rather than tied
            // to a member.
            encryptedPreferencesManager.hasPref(StringDecoder.decode("YYTq")) ||
                encryptedPreferencesManager.hasPref(StringDecoder.decode("YYT3")) ||
                encryptedPreferencesManager.hasPref(StringDecoder.decode("YYTD")) ||
                encryptedPreferencesManager.hasPref(StringDecoder.decode("YYTI"))
        }

    override suspend fun setMemberIdForPhoneNumberCache(key: String, value: String) {
        setPref(stringPreferencesKey(key), value)
    }

    override suspend fun setRememberDeviceForMfa(memberId: String, isRemembered: Boolean) {
        // Stores the boolean as text, which getRememberDeviceForMfa parses back strictly.
        setPref(stringPreferencesKey(concatKeyWithProfileId(REMEMBER_DEVICE_FOR_MFA_PREF, memberId)), isRemembered.toString())
    }

    override suspend fun setRememberedUsername(username: String) {
        setPref(REMEMBERED_USERNAME_PREF, username)
    }

    override suspend fun setResendEmailVerificationTimestamp(timeStamp: Long) {
        setPref(RESEND_EMAIL_VERIFICATION_TIMESTAMP_PREF, timeStamp.toString())
    }

    override suspend fun setSendNewOtpRestestForPhoneNumberVerificationTimestamp(timeStamp: Long) {
        setPref(RESEND_NEW_OTP_FOR_PHONE_NUMBER_VERIFICATION_TIMESTAMP_PREF, timeStamp.toString())
    }

    override suspend fun setUnverifiedPhoneNumber(key: String, value: String) {
        setPref(stringPreferencesKey(key), value)
    }

    override suspend fun startAppLoginMigration(memberId: String, mosaicExternalUserId: String) {
        // Each legacy value is consumed before its new copy is written, and the completion flag is
        // set last, so a failure partway leaves the flag unset.
        val emptyValue = StringDecoder.decode("YYTT")
        // A missing legacy MFA entry becomes an explicit false, so a value is always written for
        // this member.
        val rememberDeviceForMfaEnabled = consumeRememberDeviceForMfa(memberId)
        setRememberDeviceForMfa(memberId, rememberDeviceForMfaEnabled)

        // The same key names both the legacy entry and the new DataStore entry: memberId "42" with
        // suffix S gives "42S" in both stores.
        val unverifiedMosaicConditionPhoneNumberKey = memberId + UNVERIFIED_MOSAIC_CONDITION_PHONE_NUMBER
        // readAndRemovePref already returns a decoded fallback when the key is absent, so
        // emptyValue applies only when it yields null.
        val unverifiedMosiacConditionPhoneNumber = readAndRemovePref(unverifiedMosaicConditionPhoneNumberKey) ?: emptyValue
        setUnverifiedPhoneNumber(unverifiedMosaicConditionPhoneNumberKey, unverifiedMosiacConditionPhoneNumber)

        val unverifiedMosaicMedicationAlgorithmPhoneNumberKey = memberId + UNVERIFIED_MOSAIC_MEDICATION_ALGORITHM_PHONE_NUMBER
        val unverifiedMosiacMedicationAlgorithmPhoneNumber = readAndRemovePref(unverifiedMosaicMedicationAlgorithmPhoneNumberKey) ?: emptyValue
        setUnverifiedPhoneNumber(unverifiedMosaicMedicationAlgorithmPhoneNumberKey, unverifiedMosiacMedicationAlgorithmPhoneNumber)

        val unverifiedMosaicPotentialTreatmentPhoneNumberKey = memberId + UNVERIFIED_MOSAIC_POTENTIAL_TREATMENT_PHONE_NUMBER
        val unverifiedMosiacPotentialTreatmentPhoneNumber = readAndRemovePref(unverifiedMosaicPotentialTreatmentPhoneNumberKey) ?: emptyValue
        setUnverifiedPhoneNumber(unverifiedMosaicPotentialTreatmentPhoneNumberKey, unverifiedMosiacPotentialTreatmentPhoneNumber)

        val unverifiedMosaicRequiredTestPhoneNumberKey = memberId + UNVERIFIED_MOSAIC_REQUIRED_TEST_PHONE_NUMBER
        val unverifiedMosiacRequiredTestPhoneNumber = readAndRemovePref(unverifiedMosaicRequiredTestPhoneNumberKey) ?: emptyValue
        setUnverifiedPhoneNumber(unverifiedMosaicRequiredTestPhoneNumberKey, unverifiedMosiacRequiredTestPhoneNumber)

        // Written only after all four phone entries, so the flag implies the whole pass ran.
        markMigrated(PROFILE_IS_APP_LOGIN_MIGRATION_COMPLETED)
    }

    /**
     * Does not consult the completion flag itself; that check lives in
     * isAppStartMigrationRequired.
     */
    override suspend fun startAppStartMigration() {
        // This key is global, unlike the login pass's phone keys, which are prefixed with
        // memberId.
        val unverifiedMosaicQuestPhoneNumberKey = UNVERIFIED_MOSAIC_QUEST_PHONE_NUMBER
        val rememberedUsername = consumeRememberedUsername()
        setRememberedUsername(rememberedUsername)
        val resendEmailVerificationTimestamp = consumeResendEmailTimestamp()
        setResendEmailVerificationTimestamp(resendEmailVerificationTimestamp)
        val sendNewOtpRequestForPhoneNumberVerificationTimestamp = consumeSendNewOtpRequestTimestamp()
        setSendNewOtpRestestForPhoneNumberVerificationTimestamp(sendNewOtpRequestForPhoneNumberVerificationTimestamp)
        // A null result from the consume helper is replaced by a decoded default before writing.
        val unverifiedMosaicQuestPhoneNumber = consumeMemberIdForPhoneNumberCache(unverifiedMosaicQuestPhoneNumberKey) ?: StringDecoder.decode("YYTa")
        setMemberIdForPhoneNumberCache(unverifiedMosaicQuestPhoneNumberKey, unverifiedMosaicQuestPhoneNumber)

        markMigrated(PROFILE_IS_APP_START_MIGRATION_COMPLETED)
    }

    private suspend fun consumeRememberedUsername(): String {
        // Unlike the other helpers, this one reads and removes with no hasPref check first. A null
        // read is replaced by a decoded default below.
        val rememberedUsername = withContext(dispatcher) {
            val prefValue = encryptedPreferencesManager.getString(REMEMBERED_USERNAME_OLD)
            encryptedPreferencesManager.removePref(REMEMBERED_USERNAME_OLD)
            prefValue
        }
        return rememberedUsername ?: StringDecoder.decode("YYT8")
    }

    private suspend fun readAndRemovePref(key: String): String? =
        if (encryptedPreferencesManager.hasPref(key)) {
            // The read and the removal run together in one withContext block, so the value is
            // captured before the entry is deleted.
            withContext(dispatcher) {
                val prefValue = encryptedPreferencesManager.getString(key)
                encryptedPreferencesManager.removePref(key)
                prefValue
            }
        } else {
            // For an absent key, returns a decoded constant without touching the store.
            StringDecoder.decode("YYT7")
        }

    private suspend fun consumeRememberDeviceForMfa(memberId: String): Boolean {
        // Returning here leaves any legacy MFA entry for this id in place, since the removal below
        // is never reached.
        if (memberId == StringDecoder.decode("YYTp")) return true

        val rememberDeviceForMfaKey = concatKeyWithProfileId(StringDecoder.decode("YYTP"), memberId)
        return if (encryptedPreferencesManager.hasPref(rememberDeviceForMfaKey)) {
            withContext(dispatcher) {
                // The legacy store keeps this as a native boolean; the new store keeps its text
                // form.
                val prefValue = encryptedPreferencesManager.getBoolean(rememberDeviceForMfaKey)
                encryptedPreferencesManager.removePref(rememberDeviceForMfaKey)
                prefValue
            }
        } else {
            false
        }
    }

    /**
     * Same read-then-remove pattern as readAndRemovePref, kept as a separate helper for the
     * phone-number cache key.
     */
    private suspend fun consumeMemberIdForPhoneNumberCache(key: String): String? =
        if (encryptedPreferencesManager.hasPref(key)) {
            withContext(dispatcher) {
                val prefValue = encryptedPreferencesManager.getString(key)
                encryptedPreferencesManager.removePref(key)
                prefValue
            }
        } else {
            StringDecoder.decode("YYTn")
        }

    private suspend fun consumeSendNewOtpRequestTimestamp(): Long =
        if (encryptedPreferencesManager.hasPref(RESEND_NEW_OTP_FOR_PHONE_NUMBER_VERIFICATION_TIMESTAMP_OLD)) {
            withContext(dispatcher) {
                val timestampKey = StringDecoder.decode("YYTe")
                val prefValue = encryptedPreferencesManager.getLong(timestampKey)
                encryptedPreferencesManager.removePref(timestampKey)
                prefValue
            }
        } else {
            0L
        }

    private suspend fun consumeResendEmailTimestamp(): Long =
        if (encryptedPreferencesManager.hasPref(RESEND_EMAIL_VERIFICATION_TIMESTAMP_OLD)) {
            withContext(dispatcher) {
                val timestampKey = StringDecoder.decode("YYTJ")
                val prefValue = encryptedPreferencesManager.getLong(timestampKey)
                encryptedPreferencesManager.removePref(timestampKey)
                prefValue
            }
        } else {
            0L
        }

    /**
     * Keys are decoded once, when the companion is initialized, and shared by every instance.
     */
    companion object {

        private val REMEMBERED_USERNAME = StringDecoder.decode("YYT0")
        private val REMEMBER_DEVICE_FOR_MFA = StringDecoder.decode("YYTY")
        private val RESEND_EMAIL_VERIFICATION_TIMESTAMP = StringDecoder.decode("YYTo")
        private val RESEND_NEW_OTP_FOR_PHONE_NUMBER_VERIFICATION_TIMESTAMP = StringDecoder.decode("YYT6")

        // Preference keys
        private val REMEMBERED_USERNAME_PREF = stringPreferencesKey(StringDecoder.decode("YYT5"))
        /**
         * New-store keys; the timestamps behind them are held as text.
         */
        private val RESEND_EMAIL_VERIFICATION_TIMESTAMP_PREF = stringPreferencesKey(StringDecoder.decode("YYTN"))
        private val RESEND_NEW_OTP_FOR_PHONE_NUMBER_VERIFICATION_TIMESTAMP_PREF = stringPreferencesKey(StringDecoder.decode("YYTM"))
        /**
         * One completion flag per pass, read through isPrefEnabled and set by markMigrated.
         */
        private val PROFILE_IS_APP_START_MIGRATION_COMPLETED = stringPreferencesKey(StringDecoder.decode("YYTm"))
        private val PROFILE_IS_APP_LOGIN_MIGRATION_COMPLETED = stringPreferencesKey(StringDecoder.decode("YYTV"))

        private val TEST_MEMBER_TO_IGNORE_MFA = StringDecoder.decode("YYTF")

        // Keys and key suffixes used by the migration
        private val REMEMBERED_USERNAME_OLD = StringDecoder.decode("YYTh")
        /**
         * Suffixes appended to memberId in startAppLoginMigration, naming the same entry in both
         * stores.
         */
        private val UNVERIFIED_MOSAIC_CONDITION_PHONE_NUMBER = StringDecoder.decode("YYTC")
        private val UNVERIFIED_MOSAIC_MEDICATION_ALGORITHM_PHONE_NUMBER = StringDecoder.decode("YYTl")
        private val UNVERIFIED_MOSAIC_POTENTIAL_TREATMENT_PHONE_NUMBER = StringDecoder.decode("YYTH")
        private val UNVERIFIED_MOSAIC_REQUIRED_TEST_PHONE_NUMBER = StringDecoder.decode("YYTv")
        /**
         * A global key, used as is by startAppStartMigration.
         */
        private val UNVERIFIED_MOSAIC_QUEST_PHONE_NUMBER = StringDecoder.decode("YYTR")
        /**
         * Presence-check keys that the timestamp consume helpers test before reading.
         */
        private val RESEND_EMAIL_VERIFICATION_TIMESTAMP_OLD = StringDecoder.decode("YYTk")
        private val RESEND_NEW_OTP_FOR_PHONE_NUMBER_VERIFICATION_TIMESTAMP_OLD = StringDecoder.decode("YYTQ")
        /**
         * Prefix combined with memberId through concatKeyWithProfileId when
         * setRememberDeviceForMfa writes.
         */
        private val REMEMBER_DEVICE_FOR_MFA_PREF = StringDecoder.decode("YYTc")
    }
}
