/*
 * Declares the suspend calls behind account enrollment and profile setup, from checking a username
 * and confirming the cardholder through setting credentials and saving preferences and contact
 * details. Each wraps its response in ApiResult, and the check and save calls return a
 * StatusResponse.
 */
package com.welbelia.mobile.repository.enrollment

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.client.data.network.model.account.CardholderIdentity
import app.client.data.network.model.account.ContactInfoDetails
import app.client.data.network.model.account.PasswordResetRequest
import app.client.data.network.model.account.PaperlessPreferences
import app.client.data.network.model.account.SignedAgreement
import app.client.data.network.model.account.StatusResponse

interface ProfileDataSource {
    suspend fun lookupUsername(username: String): ApiResult<StatusResponse>
    suspend fun confirmIdentity(confirmIdentity: CardholderIdentity): ApiResult<StatusResponse>
    /**
     * Takes no input and yields the questions as plain strings.
     */
    suspend fun getSecurityQuestions(): ApiResult<List<String>>
    suspend fun setCredentials(setCredentialsDTO: PasswordResetRequest): ApiResult<StatusResponse>
    suspend fun saveStatementPreferences(paperlessStatement: PaperlessPreferences): ApiResult<StatusResponse>
    suspend fun saveContactInformation(contactInfo: ContactInfoDetails): ApiResult<StatusResponse>
    /**
     * The agreement type is passed as a free-form string, not an enum.
     */
    suspend fun getMemberAgreement(agreementType: String): ApiResult<SignedAgreement>
}
