package ixvora.n739h8.nZDmA2.hFsRY6.enrollment

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.mobile.client.feature.result.model.AccountAlertForm
import app.mobile.client.feature.result.model.MemberDetails
import app.client.data.network.model.account.CardholderIdentity
import app.client.data.network.model.account.ContactInfoDetails
import app.client.data.network.model.account.PasswordResetRequest
import app.client.data.network.model.account.PaperlessPreferences
import app.client.data.network.model.account.SignedAgreement
import app.client.data.network.model.account.StatusResponse

/**
 * The Interface for EnrollmentRepository.
 */
interface EnrollmentRepository {

    /**
     * Clears the enrollment data.
     */
    fun clearEnrollmentData()

    /**
     * Confirms the identity of the cardholder.
     *
     * @param confirmIdentityDTO The data transfer object containing the identity details of the cardholder to be confirmed.
     * @return A [ApiResult] containing the status response indicating the result of the identity confirmation operation.
     * */
    suspend fun confirmIdentity(confirmIdentityDTO: CardholderIdentity): ApiResult<StatusResponse>

    /**
     * Saves the given [emailAddress] to memory.
     *
     * @param emailAddress The email address to be stored
     */
    fun saveEmailAddress(emailAddress: String)

    /**
     * Provides the email address stored in memory
     *
     * @return [String] - The email address stored in memory
     */
    val emailAddress: String

    /**
     * Returns Member Details searched for.
     *
     * @return the MemberDetails for the searched member
     */
    val telraLioData: MemberDetails

    /**
     * Save the cardholder details to memory
     *
     * @param telraLio - Details of a locate member to be stored in-memory
     */
    fun saveTelraLioData(telraLio: MemberDetails)

    /**
     * Retrieves agreement of an member belong to a specific agreement type.
     *
     * @param agreementType The type of agreement to retrieve.
     * @return A [ApiResult] containing the member agreement information.
     */
    suspend fun getMemberAgreement(agreementType: String): ApiResult<SignedAgreement>

    /**
     * Sends the given contact information to the server
     *
     * @param contactInfoDTO is a data transfer object containing the user's contact
     *      information, including email and address details
     * @return a class with whether operation was successful and message, if available
     */
    suspend fun sendContactInformation(contactInfoDTO: ContactInfoDetails): ApiResult<StatusResponse>

    /**
     * Stores a username entered during enrollment to a temporary in-memory storage.
     * @param userName The userName to be saved for the enrollment
     */
    fun saveUserName(userName: String)

    /**
     * Provides the data managed during enrollment
     *
     * @return an instance of the [AccountAlertForm] maintained by EnrollmentMemoryStorage
     */
    val enrollmentDataWrapper: AccountAlertForm

    /***
     * Retrieves the list of security questions.
     * @return [ApiResult] containing a list of security questions.
     */
    suspend fun getSecurityQuestions(): ApiResult<List<String>>

    /**
     * Saves the validated password locally to the enrollment data wrapper
     * @param password The entered password that has been validated
     */
    fun savePassword(password: String)

    /**
     * Gets the validated password for the enrollment process.
     * @return [String] password retrieved from the memory storage
     */
    val password: String

    /***
     * @return [String] userName retrieved from the memory storage
     */
    val userName: String

    /***
     * Saves the paperless delivery choice of the member to the server
     * @param paperlessStatementDTO is a data transfer object that includes
     * paperless statement preference choices
     * @return an [ApiResult] with the [StatusResponse]
     */
    suspend fun savePaperlessStatement(paperlessStatementDTO: PaperlessPreferences): ApiResult<StatusResponse>

    /***
     * Sends a request to save user credentials during the enrollment process.
     * @param setCredentialsDTO is a data transfer object containing user credentials
     * for the sign-up process.
     * @return an [ApiResult] with the [StatusResponse]
     */
    suspend fun setCredentials(setCredentialsDTO: PasswordResetRequest): ApiResult<StatusResponse>

    /**
     * Looks up the given username.
     * @param username The username to look up
     */
    suspend fun lookupUsername(username: String): ApiResult<StatusResponse>
}
