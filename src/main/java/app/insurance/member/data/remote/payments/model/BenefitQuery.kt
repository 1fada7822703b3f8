/*
 * Groups the parameters of a benefit lookup, each tagged with its Retrofit query name.
 */
package app.insurance.member.data.remote.payments.model

import retrofit2.http.Query

/**
 * benefitType and benefitMonth must be given; the three identifiers default to null.
 */
data class BenefitQuery(
    @Query("employeeId") val employeeId: Long? = null,
    @Query("employerId") val employerId: Long? = null,
    @Query("transactionId") val transactionId: String? = null,
    @Query("benefitType") val benefitType: Int,
    @Query("benefitMonth") val benefitMonth: String,
)
