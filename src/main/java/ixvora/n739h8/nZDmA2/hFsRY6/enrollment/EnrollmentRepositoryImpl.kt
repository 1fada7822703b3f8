/*
 * Connects enrollment to two backends. Network calls (identity confirmation, agreements, contact
 * info, security questions, paperless preferences, credentials, username lookup) go unchanged to
 * the profile data source, and its ApiResult comes back as is. Entered values live in one
 * AccountAlertForm held by the memory storage. Each save reads the current form, copies it with
 * one field replaced and writes it back, so values saved earlier survive later saves. Each getter
 * reads the stored form afresh.
 */
package ixvora.n739h8.nZDmA2.hFsRY6.enrollment

import ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.enrollment.EnrollmentMemoryStorage
import app.mobile.client.feature.result.model.AccountAlertForm
import app.mobile.client.feature.result.model.MemberDetails
import app.client.data.network.model.account.CardholderIdentity
import app.client.data.network.model.account.ContactInfoDetails
import app.client.data.network.model.account.PasswordResetRequest
import app.client.data.network.model.account.PaperlessPreferences
import com.welbelia.mobile.repository.enrollment.ProfileDataSource

/**
 *  This enrollment repository class implements the enrollment repository interface to handle the enrollment data operations.
 *  It interacts with a remote enrollment service to perform network operations and manages
 *  in-memory storage for enrollment data.
 *
 *  @property enrollmentService enrollment service for making network requests.
 *  @property enrollmentMemoryStorage EnrollmentMemoryStorage for managing in-memory enrollment data.
 */
internal class EnrollmentRepositoryImpl(
    private val enrollmentService: ProfileDataSource,
    private val enrollmentMemoryStorage: EnrollmentMemoryStorage,
) : EnrollmentRepository {

    override suspend fun confirmIdentity(confirmIdentityDTO: CardholderIdentity) =
        enrollmentService.confirmIdentity(confirmIdentityDTO)

    /**
     * Read, copy, write back: the copy keeps every other field, so a user name saved earlier is
     * still there after an email address is saved.
     */
    override fun saveEmailAddress(emailAddress: String) {
        with(enrollmentMemoryStorage.get()) {
            enrollmentMemoryStorage.save(this.copy(emailAddress = emailAddress))
        }
    }

    /**
     * No value is cached here; each access reads the storage, so it reflects the latest save or
     * clear.
     */
    override val emailAddress: String
        get() = enrollmentMemoryStorage.get().emailAddress

    override val telraLioData: MemberDetails
        get() = enrollmentMemoryStorage.get().telraLio

    override fun saveTelraLioData(telraLio: MemberDetails) {
        with(enrollmentMemoryStorage.get()) {
            enrollmentMemoryStorage.save(this.copy(telraLio = telraLio))
        }
    }

    override suspend fun getMemberAgreement(agreementType: String) =
        enrollmentService.getMemberAgreement(agreementType)

    /**
     * Forwarded to the data source's saveContactInformation, and its result is returned without
     * inspection.
     */
    override suspend fun sendContactInformation(contactInfoDTO: ContactInfoDetails) =
        enrollmentService.saveContactInformation(contactInfoDTO)

    override fun saveUserName(userName: String) {
        with(enrollmentMemoryStorage.get()) {
            enrollmentMemoryStorage.save(this.copy(userName = userName))
        }
    }

    /**
     * Goes through the same storage that every save and getter here uses, so all of them see the
     * change at once.
     */
    override fun clearEnrollmentData() {
        enrollmentMemoryStorage.clear()
    }

    /**
     * Returns the whole stored form rather than one field, for callers that need several entered
     * values together.
     */
    override val enrollmentDataWrapper: AccountAlertForm
        get() = enrollmentMemoryStorage.get()

    override suspend fun getSecurityQuestions() = enrollmentService.getSecurityQuestions()

    /**
     * Like the other saves, this replaces only the password field of the stored form.
     */
    override fun savePassword(password: String) {
        with(enrollmentMemoryStorage.get()) {
            enrollmentMemoryStorage.save(this.copy(password = password))
        }
    }

    override val password: String
        get() = enrollmentMemoryStorage.get().password

    override val userName: String
        get() = enrollmentMemoryStorage.get().userName


    /**
     * Maps to the data source's saveStatementPreferences, which has a different name.
     */
    override suspend fun savePaperlessStatement(paperlessStatementDTO: PaperlessPreferences) =
        enrollmentService.saveStatementPreferences(paperlessStatementDTO)

    override suspend fun setCredentials(setCredentialsDTO: PasswordResetRequest) =
        enrollmentService.setCredentials(setCredentialsDTO)

    override suspend fun lookupUsername(username: String) =
        enrollmentService.lookupUsername(username)
}
