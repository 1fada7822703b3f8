/*
 * Gson model linking an investment account id to its target fund allocations, which are read from
 * the JSON key targetPortfolio.
 */
package app.data.remote.api.investment.model.trade

import com.google.gson.annotations.SerializedName

data class AccountPortfolioTargets(

    @SerializedName("investmentAccountId")
    val investmentAccountId: String? = null,

    @SerializedName("targetPortfolio")
    val targetPortfolioDTOs: @JvmSuppressWildcards List<FundAllocation>? = null
)
