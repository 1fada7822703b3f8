/*
 * Gson model of a portfolio agreement: its UserAgreement, type, manager name, portfolio id, two
 * status flags, and current and potential FundRecord lists.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys are PascalCase, such as AgreementType, while the properties are camelCase;
 * SerializedName links the two, so renaming a property leaves the wire format unchanged.
 */
data class PortfolioAgreement(
    @SerializedName("Agreement") val agreement: UserAgreement? = null,
    @SerializedName("AgreementType") val agreementType: String? = null,
    @SerializedName("CurrentFunds") val currentFunds: List<FundRecord>? = null,
    @SerializedName("IsFreePortfolio") val isFreePortfolio: Boolean? = null,
    @SerializedName("IsInvesting") val isInvesting: Boolean? = null,
    @SerializedName("ManagerName") val managerName: String? = null,
    @SerializedName("PortfolioId") val portfolioId: String? = null,
    @SerializedName("PotentialFunds") val potentialFunds: List<FundRecord>? = null
)
