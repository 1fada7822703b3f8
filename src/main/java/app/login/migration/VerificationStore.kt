/*
 * Declares suspend accessors for login verification state: timestamps stored as Long, phone
 * numbers and member ids cached under caller-given keys, a remembered username and a per-member
 * remember-device flag for MFA; as a MigrationService, implementations also take part in
 * migration.
 */
package app.login.migration

import app.migration.MigrationService

interface VerificationStore : MigrationService {
    suspend fun getResendEmailVerificationTimestamp(): Long

    suspend fun setResendEmailVerificationTimestamp(timeStamp: Long)

    suspend fun getSendNewOtpRequestForPhoneNumberVerificationTimestamp(): Long

    suspend fun setUnverifiedPhoneNumber(key: String, value: String)

    suspend fun getUnverifiedPhoneNumber(key: String): String?

    suspend fun setMemberIdForPhoneNumberCache(key: String, value: String)

    suspend fun getMemberIdForPhoneNumberCache(key: String): String?

    suspend fun getRememberedUsername(): String

    suspend fun setRememberedUsername(username: String)

    suspend fun setSendNewOtpRestestForPhoneNumberVerificationTimestamp(timeStamp: Long)

    suspend fun setRememberDeviceForMfa(memberId: String, isRemembered: Boolean)

    suspend fun getRememberDeviceForMfa(memberId: String): Boolean
}
