/*
 * Implements EnrollmentUseCase as a thin layer over EnrollmentRepository: suspend calls return the
 * repository's ApiResult unchanged, and the plain getters and setters read or write the e-mail,
 * user name, password, member details and alert type held by the repository. Two calls go
 * elsewhere: linked member ids come from AccountService, and the investment agreement is saved
 * through InvestmentsRepository. The alert type lives in enrollmentDataWrapper.ftlAlertType, so
 * saveFtlAlertType, getFtlAlertType and clearEnrollmentBannerStatus all act on that one field.
 * Apart from its three dependencies, the class holds no state.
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
import app.account.service.AccountService
import ixvora.n739h8.nZDmA2.hFsRY6.enrollment.EnrollmentRepository
import com.example.app.repository.investment.InvestmentsRepository

class EnrollmentFacade(
    private val enrollmentRepository: EnrollmentRepository,
    private val investmentsRepository: InvestmentsRepository,
    private val accountService: AccountService
): EnrollmentUseCase {
    override fun clearEnrollmentBannerStatus() {
        // Resets the field to NONE rather than null, so getFtlAlertType still returns a non-null
        // value after a clear.
        enrollmentRepository.enrollmentDataWrapper.ftlAlertType = FtlAlertType.NONE
    }

    override fun clearTelraLio() {
        enrollmentRepository.clearEnrollmentData()
    }

    override suspend fun confirmIdentity(confirmIdentityDTO: CardholderIdentity): ApiResult<StatusResponse> {
        return enrollmentRepository.confirmIdentity(confirmIdentityDTO)
    }

    override fun setEmailAddress(emailAddress: String) {
        enrollmentRepository.saveEmailAddress(emailAddress)
    }

    override fun getFtlAlertType(): FtlAlertType {
        return enrollmentRepository.enrollmentDataWrapper.ftlAlertType
    }

    /**
     * The return type is nullable, so callers must handle a missing address themselves.
     */
    override fun getEmailAddress(): String? {
        return enrollmentRepository.emailAddress
    }

    override fun getTelraLio(): LocateMemberState {
        return enrollmentRepository.telraLioData
    }

    override suspend fun getMemberAgreement(agreementType: String): ApiResult<SignedAgreement> {
        return enrollmentRepository.getMemberAgreement(agreementType)
    }

    override fun getPassword(): String? {
        return enrollmentRepository.password
    }

    override fun getUserName(): String? {
        return enrollmentRepository.userName
    }

    /**
     * Forwards to lookupUsername; whether the name can be used is read from the returned
     * ApiResult.
     */
    override suspend fun validateUsername(username: String): ApiResult<StatusResponse> {
        return enrollmentRepository.lookupUsername(username)
    }

    /**
     * This is the only call here served by AccountService rather than by the enrollment
     * repository.
     */
    override suspend fun getLinkedMemberIds(): ApiResult<List<String>> {
        return accountService.getLinkedMemberIds()
    }

    override suspend fun saveContactInformation(contactInfoDTO: ContactInfoDetails): ApiResult<StatusResponse> {
        return enrollmentRepository.sendContactInformation(contactInfoDTO)
    }

    override fun saveFtlAlertType(ftlAlertType: FtlAlertType) {
        enrollmentRepository.enrollmentDataWrapper.ftlAlertType = ftlAlertType
    }

    /**
     * Goes to InvestmentsRepository; a success carries Unit, so callers only check for success or
     * failure.
     */
    override suspend fun saveInvestmentAgreement(
        agreementData: AgreementInfo
    ): ApiResult<Unit> {
        return investmentsRepository.saveInvestmentAgreement(agreementData)
    }

    override suspend fun savePaperlessStatement(paperlessStatementDTO: PaperlessPreferences): ApiResult<StatusResponse> {
        return enrollmentRepository.savePaperlessStatement(paperlessStatementDTO)
    }

    override suspend fun setCredentials(setCredentialsDTO: PasswordResetRequest): ApiResult<StatusResponse> {
        return enrollmentRepository.setCredentials(setCredentialsDTO)
    }

    /**
     * Stored through savePassword; getPassword reads it back from the repository's password
     * property.
     */
    override fun setPassword(password: String) {
        enrollmentRepository.savePassword(password)
    }

    /**
     * Stores the member details that getTelraLio reads back through the repository's telraLioData.
     */
    override fun setTelraLio(telraLio: LocateMemberState) {
        enrollmentRepository.saveTelraLioData(telraLio)
    }

    override fun setUserName(userName: String) {
        enrollmentRepository.saveUserName(userName)
    }

    /**
     * Same effect as clearTelraLio, but suspend, so callers must be in a coroutine even though
     * the call shown is not suspending.
     */
    override suspend fun clearFirstTimeLoginData() {
        enrollmentRepository.clearEnrollmentData()
    }
}
