/*
 * Retrofit endpoints for tax documents. Each of the two form types can be fetched as a PDF by id
 * or as field values, and monthly and year-end statements are built from path segments.
 */
package ixvora.n739h8.nZDmA2.tifpY4.profile

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.data.remote.api.taxforms.response.model.JsonResponse
import app.data.remote.api.taxforms.response.model.PdfResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface TaxDocumentsApiService {

    /**
     * Retrofit puts taxFormId into the {taxFormId} segment and URL-encodes it, because encoded is
     * left false.
     */
    @GET("/api/taxforms/get1099SaPdf/{taxFormId}")
    suspend fun get1099SA(@Path("taxFormId") taxFormId: String): ApiResult<PdfResponse>

    @GET("/api/taxforms/get1099SaPdfValues")
    suspend fun get1099SAPDFValues(): ApiResult<JsonResponse>

    @GET("/api/taxforms/getTaxForm5498Sa/{taxFormId}")
    suspend fun get5498SA(@Path("taxFormId") taxFormId: String): ApiResult<PdfResponse>

    @GET("/api/taxforms/getTaxForm5498SaValues")
    suspend fun get5498SAPDFValues(): ApiResult<JsonResponse>

    /**
     * The three arguments fill the segments in order, so year=Y, month=3, accountType="X" requests
     * .../monthlyStatement/Y/3/X; the Int month is written without zero padding.
     */
    @GET("/api/taxforms/monthlyStatement/{year}/{month}/{accountType}")
    suspend fun getMonthlyTaxDocument(
        @Path("year") year: Int,
        @Path("month") month: Int,
        @Path("accountType") accountType: String
    ): ApiResult<PdfResponse>

    @GET("/api/taxforms/returnYearEndStatement/{year}")
    suspend fun getYearlyTaxDocument(
        @Path("year") year: Int
    ): ApiResult<PdfResponse>
}
