/*
 * Declares the Retrofit endpoints for reading, saving, deleting and designating HSA account
 * beneficiaries, all under the same beneficiary path.
 */
package ixvora.n739h8.nZDmA2.tifpY4.profile

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.mobile.app.data.remote.account.beneficiary.Beneficiary
import com.mobile.app.data.remote.account.beneficiary.BeneficiaryDesignation

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST

interface BeneficiaryApi {
    @HTTP(method = "DELETE", path = "/api/hsa/beneficiary/", hasBody = true)
    suspend fun deleteBeneficiaryInfo(@Body beneficiaries: List<Beneficiary>): ApiResult<Unit>

    @GET("/api/hsa/beneficiary/")
    suspend fun getBeneficiaryInfo(): ApiResult<List<Beneficiary>>

    @POST("/api/hsa/beneficiary/")
    suspend fun saveBeneficiaryInfo(@Body beneficiaries: List<Beneficiary>): ApiResult<Unit>

    @POST("/api/hsa/beneficiary/designation/")
    suspend fun setBeneficiaryDesignationType(@Body designation: BeneficiaryDesignation): ApiResult<String>
}
