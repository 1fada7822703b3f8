/*
 * Lists suspend calls that fetch tax documents as PDF responses, either by form id for 1099-SA and
 * 5498-SA or by period, and that fetch the JSON values of those two forms.
 */
package ixvora.n739h8.nZDmA2.tifpY4.profile

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.data.remote.api.taxforms.response.model.JsonResponse
import app.data.remote.api.taxforms.response.model.PdfResponse

interface TaxDocumentApi {
    suspend fun get1099SA(taxFormId: String): ApiResult<PdfResponse>
    suspend fun get1099SAPDFValues(): ApiResult<JsonResponse>
    suspend fun get5498SA(taxFormId: String): ApiResult<PdfResponse>
    suspend fun get5498SAPDFValues(): ApiResult<JsonResponse>
    /**
     * Year, month and account type are passed as plain values with no range checks at this level.
     */
    suspend fun getMonthlyTaxDocument(year: Int, month: Int, accountType: String): ApiResult<PdfResponse>
    suspend fun getYearlyTaxDocument(year: Int): ApiResult<PdfResponse>
}
