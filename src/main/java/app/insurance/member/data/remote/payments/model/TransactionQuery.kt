/*
 * Bundles an optional claim instruction id and an optional transaction id as query values.
 */
package app.insurance.member.data.remote.payments.model

import retrofit2.http.Query

data class TransactionQuery(

    @Query("claimInstructionId")
    val claimInstructionId: Long?,

    @Query("transactionId")
    val transactionId: String?

)
