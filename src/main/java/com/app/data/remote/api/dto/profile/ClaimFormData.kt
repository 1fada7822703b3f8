package com.app.data.remote.api.dto.profile

import com.google.gson.annotations.SerializedName
import app.core.data.remote.model.claims.ClaimPayee
import com.app.data.remote.api.model.ExpenseTypeDetail
import app.core.data.remote.api.member.model.DependentSelection

/**
 * Claim-related reference data container.
 *
 * This includes:
 * - Expense types
 * - Providers
 * - Claim payees
 * - Dependents
 *
 * @property expenseTypes Available expense types
 * @property providers List of provider names
 * @property claimPayees Available claim payees
 * @property dependents Dependents
 */
data class ClaimFormData(
    @SerializedName("ExpenseTypes") val expenseTypes: List<ExpenseTypeDetail>? = null,
    @SerializedName("Providers")   val providers: List<String>? = null,
    @SerializedName("ClaimPayees") val claimPayees: List<ClaimPayee>? = null,
    @SerializedName("Dependents")  val dependents: List<DependentSelection>? = null
)
