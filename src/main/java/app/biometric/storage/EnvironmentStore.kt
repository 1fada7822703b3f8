/*
 * Declares suspend accessors for app settings kept across launches: an encrypted payload, the
 * selected environment hosts, the last seen app version, the member set up with biometrics and
 * per-member dates; as a MigrationService, implementations also run migrations.
 */
package app.biometric.storage

import app.migration.MigrationService
import app.core.feature.auth.result.model.EncryptedPayload

interface EnvironmentStore : MigrationService {
    // -- ciphertext ------------------------------------------------------------

    suspend fun getCiphertext(): EncryptedPayload?

    suspend fun setCiphertext(ciphertextWrapper: EncryptedPayload?)

    suspend fun resetCiphertext()

    // -- current environment ---------------------------------------------------

    suspend fun getCurrentEnvironment(): String

    /**
     * Takes a nullable host though the getter returns a non-null String, so how a missing value
     * reads back is up to the implementation.
     */
    suspend fun setCurrentEnvironment(host: String?)

    // -- current mosaic environment --------------------------------------------

    suspend fun getCurrentMosaicEnvironment(): String

    suspend fun setCurrentMosaicEnvironment(host: String?)

    // -- last seen app version -------------------------------------------------

    suspend fun getLastSeenAppVersion(): String?

    suspend fun setLastSeenAppVersion(version: String)

    // -- member id set up with biometrics ---------------------

    suspend fun getMemberIdSetupWithBiometrics(): String

    suspend fun setMemberIdSetupWithBiometrics(memberId: String)

    // -- biometrics screen shown date ------------------------------------------

    suspend fun getBiometricsScreenShownDateForMemberId(memberId: String): String

    /**
     * The date is a String scoped by member id.
     */
    suspend fun setBiometricsScreenShownDateForMemberId(memberId: String, date: String)

    // -- clear all environment settings ----------------------------------------

    suspend fun clearEnvironmentSettings()
}
