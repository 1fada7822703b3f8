/*
 * Declares the contact-information operations for a multi-factor flow: fetching masked contact
 * details, requesting and verifying a one-time code, and keeping local state. That state covers
 * the chosen contact, whether the previous screen was the profile screen, and whether a contact
 * update is needed. Network calls are suspend functions that return ApiResult, while the
 * local-state calls are synchronous.
 */
package com.mobile.app.datasource.mfa

import app.mobile.client.feature.api.dto.ChallengeResponse
import com.app.data.remote.api.dto.profile.MaskedContact
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.core.feature.auth.result.model.OtpContactInfo

interface ContactInfoDataSource {

    suspend fun getObfuscatedContactInformation(): ApiResult<MaskedContact>

    suspend fun requestOtp(otpMechanism: Int, phoneNumber: String?): ApiResult<ChallengeResponse>

    suspend fun verifyOtp(otpCode: String?, rememberDevice: Boolean) : ApiResult<ChallengeResponse>

    fun saveContactInfo(contactInfo: OtpContactInfo)

    fun getContactInfo(): OtpContactInfo?

    fun setIsPreviousScreenProfileScreenToTrue()

    fun getIsPreviousScreenProfileScreen(): Boolean

    fun saveContactInfoUpdateNeeded(isPhoneNumberNeeded: Boolean)

    fun isContactInfoUpdateNeeded(): Boolean

    fun isContactInfoUpdatedNeededForPhoneNumber(): Boolean

    fun clearContactInfoData()
}
