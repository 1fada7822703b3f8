/*
 * Declares access to statements and tax forms. Suspend calls return a Uri, which may be null even
 * inside a result wrapper, for a monthly statement, a yearly document or a 5498-SA or 1099-SA
 * form. The dashboard flag is synchronous state kept apart from those calls.
 */
package app.account.repository

import android.net.Uri
import app.data.remote.api.taxforms.response.model.JsonResponse
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult

interface TaxDocumentRepository {
    /**
     * The flag is read, saved and cleared without suspension, through its own clear separate from
     * clear().
     */
    fun getIsPreviousScreenDashboard(): Boolean

    fun saveIsPreviousScreenDashboard(isPreviousScreenDashboard: Boolean)

    fun clearIsPreviousScreenDashboard()

    fun clear()

    suspend fun getMonthlyStatementUri(
        year: Int,
        month: Int,
        accountType: String,
    ): ConfirmResult<Uri?>

    suspend fun getYearlyTaxDocumentUri(year: Int): ConfirmResult<Uri?>

    suspend fun get5498SAPDFValues(): ConfirmResult<JsonResponse>

    /**
     * The year is a String here, while getYearlyTaxDocumentUri takes an Int.
     */
    suspend fun get5498SaUri(
        taxFormId: String,
        year: String,
    ): ConfirmResult<Uri?>

    suspend fun get1099SAPDFValues(): ConfirmResult<JsonResponse>

    suspend fun get1099SaUri(
        taxFormId: String,
        year: String,
    ): ConfirmResult<Uri?>
}
