/*
 * Implements the contact-information source by passing network calls straight to the profile and
 * MFA repositories and keeping local flags in MfaDataStore. Each setter reads the whole stored
 * state, copies it with one field changed and saves it back, so the other fields are kept.
 * clearContactInfoData wipes all of the stored fields at once.
 */
package com.mobile.app.datasource.mfa

import app.mobile.client.feature.api.dto.ChallengeResponse
import app.mobile.client.feature.api.dto.OtpRequest
import app.mobile.client.feature.api.dto.OtpRequest2 as OtpVerificationRequest
import com.app.data.remote.api.dto.profile.MaskedContact
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.core.feature.auth.result.model.OtpContactInfo
import ixvora.n739h8.nZDmA2.tifpY4.mfa.MfaRepository
import app.account.repository.MemberProfileRepository
import app.state.mfa.MfaDataStore

class ContactInfoDataSourceImpl(
    private val mfaRepository: MfaRepository,
    private val profileRepository: MemberProfileRepository,
    private val mfaDataStore: MfaDataStore
) : ContactInfoDataSource {

    override suspend fun getObfuscatedContactInformation(): ApiResult<MaskedContact> {
        return profileRepository.getObfuscatedContactInformation()
    }

    /**
     * Wraps the mechanism and the optional phone number in an OtpRequest with no checks here, so a
     * null phone number is passed on as is.
     */
    override suspend fun requestOtp(otpMechanism: Int, phoneNumber: String?): ApiResult<ChallengeResponse> {
        return mfaRepository.requestOtp(
            OtpRequest(
                otpMechanism,
                phoneNumber
            )
        )
    }

    /**
     * Builds the verification request from the code and the remember-device choice and returns the
     * repository's result unchanged.
     */
    override suspend fun verifyOtp(
        otpCode: String?,
        rememberDevice: Boolean
    ): ApiResult<ChallengeResponse> {
        return mfaRepository.verifyOtp(
            OtpVerificationRequest(
                otpCode,
                rememberDevice
            )
        )
    }

    override fun saveContactInfo(contactInfo: OtpContactInfo) {
        mfaDataStore.get().also {
            mfaDataStore.save(
                it.copy(selectedContactInfo = contactInfo)
            )
        }
    }

    override fun getContactInfo(): OtpContactInfo? {
        return mfaDataStore.get().selectedContactInfo
    }

    override fun setIsPreviousScreenProfileScreenToTrue() {
        mfaDataStore.get().also {
            mfaDataStore.save(
                it.copy(isPreviousScreenProfileScreen = true)
            )
        }
    }

    override fun getIsPreviousScreenProfileScreen(): Boolean {
        return mfaDataStore.get().isPreviousScreenProfileScreen
    }

    override fun saveContactInfoUpdateNeeded(isPhoneNumberNeeded: Boolean) {
        mfaDataStore.get().also {
            mfaDataStore.save(
                it.copy(isPhoneNumberNeeded = isPhoneNumberNeeded)
            )
        }
    }

    /**
     * Tests only that the flag has been set, whatever its value. After
     * saveContactInfoUpdateNeeded(false) this returns true while
     * isContactInfoUpdatedNeededForPhoneNumber returns false; with true saved, both return true.
     */
    override fun isContactInfoUpdateNeeded(): Boolean {
        return mfaDataStore.get().isPhoneNumberNeeded != null
    }

    override fun isContactInfoUpdatedNeededForPhoneNumber(): Boolean {
        return mfaDataStore.get().isPhoneNumberNeeded == true
    }

    override fun clearContactInfoData() {
        // Clears everything in mfaDataStore, including the selected contact and the
        // previous-screen flag, not only the phone-number flag.
        mfaDataStore.clear()
    }
}
