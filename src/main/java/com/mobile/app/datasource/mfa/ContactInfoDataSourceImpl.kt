package com.mobile.app.datasource.mfa

import app.mobile.client.feature.api.dto.ChallengeResponse
import com.app.mobile.hsa.result.model.OtpRequest
import com.mobile.app.data.model.mfa.OtpVerificationRequest
import com.app.data.remote.api.dto.profile.MaskedContact
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.core.feature.auth.result.model.OtpContactInfo
import ixvora.n739h8.nZDmA2.tifpY4.mfa.MfaRepository
import app.account.repository.MemberProfileRepository

class ContactInfoDataSourceImpl(
    private val mfaRepository: MfaRepository,
    private val profileRepository: MemberProfileRepository
) : ContactInfoDataSource {

    override suspend fun getObfuscatedContactInformation(): ApiResult<MaskedContact> {
        return profileRepository.getObfuscatedContactInformation()
    }

    override suspend fun requestOtp(otpMechanism: Int, phoneNumber: String?): ApiResult<ChallengeResponse> {
        return mfaRepository.requestOtp(
            OtpRequest(
                otpMechanism,
                phoneNumber
            )
        )
    }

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
        // Each setter reads the whole stored state, changes one field and saves it back, so other
        // fields survive; two writes running at once can overwrite each other.
        mfaRepository.get().also {
            mfaRepository.save(
                it.copy(selectedContactInfo = contactInfo)
            )
        }
    }

    override fun getContactInfo(): OtpContactInfo? {
        return mfaRepository.get().selectedContactInfo
    }

    override fun setIsPreviousScreenProfileScreenToTrue() {
        mfaRepository.get().also {
            mfaRepository.save(
                it.copy(isPreviousScreenProfileScreen = true)
            )
        }
    }

    override fun getIsPreviousScreenProfileScreen(): Boolean {
        return mfaRepository.get().isPreviousScreenProfileScreen
    }

    override fun saveContactInfoUpdateNeeded(isPhoneNumberNeeded: Boolean) {
        mfaRepository.get().also {
            mfaRepository.save(
                it.copy(isPhoneNumberNeeded = isPhoneNumberNeeded)
            )
        }
    }

    /**
     * Any stored value, true or false, counts as needed; only an unset null value gives false.
     */
    override fun isContactInfoUpdateNeeded(): Boolean {
        return mfaRepository.get().isPhoneNumberNeeded != null
    }

    override fun isContactInfoUpdatedNeededForPhoneNumber(): Boolean {
        // Compared with true because the flag is nullable; null and false both give false.
        return mfaRepository.get().isPhoneNumberNeeded == true
    }

    override fun clearContactInfoData() {
        // Clears everything in mfaRepository, including the selected contact and the
        // previous-screen flag, not only the phone-number flag.
        mfaRepository.clear()
    }
}
