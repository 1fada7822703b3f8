/*
 * Declares the contribution endpoints for Retrofit, which generates the implementation at runtime.
 * Each method is a suspend call whose outcome comes back inside an ApiResult, so decoding that
 * return type depends on the adapters and converters the Retrofit instance is configured with.
 * Reads use GET, while one-time and recurring changes send a model as the request body.
 */
package app.mobile.data.remote.contribution

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.data.remote.accounts.contributions.model.ContributionSummary
import app.data.remote.accounts.contributions.model.ScheduledEftPayment
import app.data.remote.accounts.contributions.model.ContributionsInfo
import app.data.remote.accounts.contributions.model.ContributionSummary2
import app.data.remote.accounts.contributions.model.EftPayment
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.r4nKR1.RecoupSummary

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every path starts with a slash, so Retrofit resolves it against the host root and drops any path
 * segments in the base URL. Query and path values come from the arguments: getContributionsInfo(5)
 * requests /api/contribution?year=5&includeDetails=false, and getContributionTaxYearInfo(3)
 * requests /api/contribution/ContributionTaxYearInfo/3.
 */
interface ContributionApi {

    // 1) Contributions
    @GET("/api/contribution")
    suspend fun getContributionsInfo(
        @Query("year") year: Int,
        @Query("includeDetails") includeDetails: Boolean = false
    ): ApiResult<ContributionsInfo>

    // 2) Contribution Tax Year Info
    @GET("/api/contribution/ContributionTaxYearInfo/{subAccountType}")
    suspend fun getContributionTaxYearInfo(
        @Path("subAccountType") subAccountType: Int
    ): ApiResult<List<ContributionSummary>>

    // 3) Projected Contributions
    @GET("/api/contribution/GetProjectedContributions")
    suspend fun getProjectedContributions(): ApiResult<ContributionSummary2>

    // 4) One-Time Contribution
    @POST("/api/contribution/OneTimeContribution")
    suspend fun addOneTimeContribution(
        @Body oneTimeContributionDTO: EftPayment
    ): ApiResult<Unit>

    // 5) Recurring Contribution
    /**
     * Get the current Recurring Contribution setup.
     */
    @GET("/api/contribution/recurring")
    suspend fun getRecurringContribution(): ApiResult<Any>

    /**
     * Add or update the recurring contribution.
     */
    @POST("/api/contribution/recurring")
    suspend fun editRecurringContribution(
        @Body contribution: ScheduledEftPayment
    ): ApiResult<Unit>

    /**
     * Shares the recurring path with the GET and POST above; it takes no arguments, so the request
     * carries no body or query and the caller cannot choose which setup is removed.
     */
    @DELETE("/api/contribution/recurring")
    suspend fun deleteRecurringContribution(): ApiResult<Unit>

    // 6) Accelerated Contribution
    @GET("/api/acceleratedContribution")
    suspend fun getAcceleratedContribution(): ApiResult<RecoupSummary>
}
