/*
 * Defines the enrollment steps that callers use. Suspend methods, each returning an ApiResult,
 * cover identity confirmation, agreements, username lookup, contact info, paperless choice,
 * credentials and linked member ids. Plain getters and setters cover the e-mail, user name,
 * password, member details and alert type.
 */
package com.example.app.domain.enrollment

import app.main.AccountTypes.AlertType as FtlAlertType
import app.client.data.network.model.account.CardholderIdentity
import app.client.data.network.model.account.ContactInfoDetails
import app.client.data.network.model.account.PaperlessPreferences
import app.client.data.network.model.account.PasswordResetRequest
import app.client.data.network.model.account.SignedAgreement
import app.client.data.network.model.account.StatusResponse
import app.finance.data.network.api.model.AgreementInfo
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.mobile.client.feature.result.model.MemberDetails as LocateMemberState

interface EnrollmentUseCase {
    /**
     * Pairs with saveFtlAlertType and getFtlAlertType, which act on the same stored alert type.
     */
    fun clearEnrollmentBannerStatus()

    fun clearTelraLio()

    suspend fun confirmIdentity(confirmIdentityDTO: CardholderIdentity): ApiResult<StatusResponse>

    fun setEmailAddress(emailAddress: String)

    fun getFtlAlertType(): FtlAlertType

    fun getEmailAddress(): String?

    fun getTelraLio(): LocateMemberState

    suspend fun getMemberAgreement(agreementType: String): ApiResult<SignedAgreement>

    fun getPassword(): String?

    fun getUserName(): String?

    suspend fun validateUsername(username: String): ApiResult<StatusResponse>

    /**
     * Returns member ids as plain strings; EnrollmentFacade gets them from AccountService.
     */
    suspend fun getLinkedMemberIds(): ApiResult<List<String>>

    suspend fun saveContactInformation(contactInfoDTO: ContactInfoDetails): ApiResult<StatusResponse>

    fun saveFtlAlertType(ftlAlertType: FtlAlertType)

    /**
     * This is the only ApiResult here whose success value is Unit rather than a response model.
     */
    suspend fun saveInvestmentAgreement(
        agreementData: AgreementInfo
    ): ApiResult<Unit>

    suspend fun savePaperlessStatement(paperlessStatementDTO: PaperlessPreferences): ApiResult<StatusResponse>

    suspend fun setCredentials(setCredentialsDTO: PasswordResetRequest): ApiResult<StatusResponse>

    fun setPassword(password: String)

    fun setTelraLio(telraLio: LocateMemberState)

    fun setUserName(userName: String)

    /**
     * Suspending counterpart of clearTelraLio; EnrollmentFacade routes both to the same repository
     * call.
     */
    suspend fun clearFirstTimeLoginData()
}
