/*
 * Converts network DTOs for funds, proposed funds, asset allocations, chart entries and fund
 * movements into the UI models FundItem, AllocationItem and TransferRecord. Each public function
 * is a standalone transform over its arguments and the object keeps no state, so calls can come in
 * any order. Missing DTO fields become decoded placeholder strings, 0.0 or false rather than
 * nulls, so most UI fields can be read without null checks. Allocation mapping runs in two passes:
 * it first builds one item per AssetClass enum entry, then marks the primary item through
 * isPrimaryFundNamed.
 */
package ui.investments

import androidx.compose.ui.graphics.Color
import ixvora.n739h8.nZDmA2.R
import app.finance.data.network.api.model.AssetAllocation
import app.finance.data.network.api.model.ChartEntry
import app.finance.data.network.api.model.Fund
import app.finance.data.network.api.model.FundRecord
import app.core.data.remote.api.funds.model.FundMovementRecord
import app.main.AccountTypes.AssetClass
import ui.investments.AllocationModels.AllocationItem
import ui.transfer.FundMovementType
import ui.transfer.TransferRecord
import runtime.strings.StringDecoder

/**
 * Maps Fund and AssetAllocation DTOs to UI models.
 */
object FundMapper {

    /**
     * Returns true when the first item with a positive target percentage carries the given asset class name.
     */
    private fun isPrimaryFundNamed(funds: List<AllocationItem>, assetClass: String?): Boolean {
        // Takes the first item in list order whose target is above zero and skips items with a
        // target of 0, so if every target is 0 there is no candidate.
        val k = funds.firstOrNull { it.targetHoldingPercent > 0 }
        // With no candidate, k is null and the result is false for any non-null name; the match is
        // case-sensitive.
        return k?.name.equals(assetClass, ignoreCase = false)
    }

    /**
     * Maps a list of Fund DTOs to FundItem UI models.
     */
    fun mapToFundItemsUI(availableDTO: List<Fund>?): List<FundItem> {
        // A null list gives an empty list rather than null.
        if (availableDTO == null) return emptyList()
        // The output keeps the input's order and size, with one FundItem per Fund.
        return availableDTO.map { dto ->
            // Fund details may be missing
            val details = dto.fundDetails?.getOrNull(0)
            // The unnamed arguments bind by position, so they must stay in the positions of
            // FundItem's parameters. allocationPercentage truncates the desired holding, so 12.9
            // becomes "12".
            FundItem(
                fundId = dto.id ?: StringDecoder.decode("YNTNG"),
                assetClass = dto.assetClass ?: StringDecoder.decode("YNTNG"),
                name = dto.name ?: StringDecoder.decode("YNTNG"),
                isClosedForInvestment = dto.isClosedForInvestment == true,
                nasdaqSymbol = dto.nasdaqSymbol ?: StringDecoder.decode("YNTNG"),
                closingPrice = details?.closingPrice ?: 0.0,
                details?.oneYearPerformance,
                dto.isClosedForInvestment ?: false,
                (details?.managementStyle ?: StringDecoder.decode("YNTNG"))
                    .equals(StringDecoder.decode("YNTNC"), ignoreCase = true),
                currentHoldingPercent = dto.currentHoldingPercent ?: 0.0,
                desiredHoldingPercent = dto.desiredHolding ?: 0.0,
                grossOER = details?.grossOer ?: 0.0,
                oer = details?.oer ?: 0.0,
                dateStart = details?.performanceAsOfDate ?: StringDecoder.decode("YNTNG"),
                stat1Yr = details?.oneYearPerformance ?: 0.0,
                stat3Yr = details?.threeYearPerformance ?: 0.0,
                stat5Yr = details?.fiveYearPerformance ?: 0.0,
                stat10Yr = details?.tenYearPerformance ?: 0.0,
                statSinceInception = details?.sinceInceptionPerformance ?: 0.0,
                allocationPercentage = (dto.desiredHolding ?: 0.0).toInt().toString(),
                null,
                null,
                null,
                null,
                null,
                researchUrl = details?.researchUrl ?: StringDecoder.decode("YNTNG"),
                prospectusUrl = details?.prospectusUrl ?: StringDecoder.decode("YNTNG")
            )
        }
    }

    /**
     * Maps asset allocations to one AllocationItem per asset class.
     */
    fun mapToAssetClassItemUI(assetClassList: List<AssetAllocation>): List<AllocationItem> {
        // Start with the fixed set of asset classes using the enum
        val preFunds = AssetClass.entries.map { assetClassEnum ->
            val assetAllocation = assetClassList.firstOrNull { it.assetClass == assetClassEnum.value }
            // The result always has one entry per AssetClass entry, in enum order. Inputs whose
            // assetClass matches no enum value are dropped, and if several inputs match, only the
            // first is used.
            if (assetAllocation != null) {
                // toInt truncates the target, so 33.7 becomes 33. isPrimaryFundNamed tests this
                // integer against zero.
                AllocationItem(
                    name = assetAllocation.assetClass ?: StringDecoder.decode("YNTNT"),
                    currentHoldingPercent = assetAllocation.currentHoldingPercent ?: 0.0,
                    targetHoldingPercent = assetAllocation.targetHoldingPercent?.toInt() ?: 0,
                    isPrimary = false
                )
            } else {
                // Create a placeholder if not present in the given list
                AllocationItem(
                    name = assetClassEnum.value,
                    currentHoldingPercent = 0.0,
                    targetHoldingPercent = 0,
                    isPrimary = false
                )
            }
        }

        // Second pass: mark the item whose name matches the first item with a positive target
        return preFunds.map { item ->
            val isPrimary = isPrimaryFundNamed(preFunds, item.name)
            // isPrimaryFundNamed rescans all of preFunds for every item. With targets 0, 40 and 60
            // in enum order, the flag goes to each item whose name equals the second item's name.
            item.copy(isPrimary = isPrimary)
        }
    }

    /**
     * Normalizes allocation names to consistent values.
     */
    private fun normalizeAssetClass(assetClass: String?): String? {
        // Collapses several raw names onto one value each. Any name that no branch lists passes
        // through unchanged, and null stays null.
        return when (assetClass) {
            StringDecoder.decode("YNTNf"), StringDecoder.decode("YNTNL") -> AssetClass.STOCKS.value
            // This branch maps its three inputs to the first of them, while the other branches map
            // to an AssetClass value.
            StringDecoder.decode("YNTNU"), StringDecoder.decode("YNTN9"), StringDecoder.decode("YNTNA") ->
                StringDecoder.decode("YNTNU")
            StringDecoder.decode("YNTN1"), StringDecoder.decode("YNTNX") -> AssetClass.BONDS.value
            else -> assetClass
        }
    }

    /**
     * Maps a list of FundRecord DTOs to FundItem UI models.
     */
    fun mapProposedFundsToFundItemsUI(proposedFunds: List<FundRecord>?): List<FundItem> {
        // Follows the same null and ordering rules as mapToFundItemsUI, but it reads fields
        // directly from FundRecord instead of a nested details list, and it uses a different
        // placeholder.
        if (proposedFunds == null) return emptyList()
        // Here closingPrice takes currentHoldingAmount. The positional arguments must again stay
        // in FundItem's parameter positions.
        return proposedFunds.map { dto ->
            FundItem(
                fundId = dto.fundId ?: StringDecoder.decode("YNTND"),
                assetClass = dto.assetClass ?: StringDecoder.decode("YNTND"),
                name = dto.name ?: StringDecoder.decode("YNTND"),
                isClosedForInvestment = dto.isClosedForInvestment == true,
                nasdaqSymbol = dto.nasdaqSymbol ?: StringDecoder.decode("YNTND"),
                closingPrice = dto.currentHoldingAmount ?: 0.0,
                dto.stat1Yr,
                dto.isClosedForInvestment ?: false,
                (dto.managementStyle ?: StringDecoder.decode("YNTND"))
                    .equals(StringDecoder.decode("YNTNI"), ignoreCase = true),
                currentHoldingPercent = dto.currentHoldingPercent ?: 0.0,
                desiredHoldingPercent = dto.desiredHoldingPercent ?: 0.0,
                grossOER = dto.grossOER ?: 0.0,
                oer = dto.oer ?: 0.0,
                dateStart = dto.dateStart ?: StringDecoder.decode("YNTND"),
                stat1Yr = dto.stat1Yr ?: 0.0,
                stat3Yr = dto.stat3Yr ?: 0.0,
                stat5Yr = dto.stat5Yr ?: 0.0,
                stat10Yr = dto.stat10Yr ?: 0.0,
                statSinceInception = dto.statSinceInception ?: 0.0,
                allocationPercentage = (dto.desiredHoldingPercent ?: 0.0).toInt().toString(),
                null,
                null,
                null,
                null,
                null,
                researchUrl = dto.urlResearch ?: StringDecoder.decode("YNTND"),
                prospectusUrl = dto.urlProspectus ?: StringDecoder.decode("YNTND")
            )
        }
    }

    /**
     * Maps FundMovementRecord to TransferRecord (UI model).
     */
    fun mapBrokerageTransferActivityToUI(
        activity: FundMovementRecord,
        convertDate: (String) -> String?
    ): TransferRecord {
        // Only an action equal to CREDIT's type picks the first title. Any other value, null
        // included, picks the second.
        val accountType = if (activity.fundMovementAction == FundMovementType.CREDIT.type) {
            R.string.from_healthequity_hsa
        } else {
            R.string.from_charles_schwab
        }

        // A null result from convertDate, or a null id or status, becomes the decoded placeholder,
        // and a null amount becomes 0.0. failureReason is passed through unchanged and may be
        // null.
        return TransferRecord(
            date = convertDate(activity.date) ?: StringDecoder.decode("YNTN3"),
            id = activity.transactionId ?: StringDecoder.decode("YNTN3"),
            titleId = accountType,
            amount = activity.amount ?: 0.0,
            status = activity.status ?: StringDecoder.decode("YNTN3"),
            failureReason = activity.failureReason
        )
    }

    /**
     * Transforms the raw chart entry list into the UI-specific AllocationItem model,
     * centralizing color parsing logic.
     */
    fun List<ChartEntry>?.getChartData(): List<AllocationItem>? {
        // A null receiver gives null, unlike the list mappers above, which return empty lists.
        // Each name goes through normalizeAssetClass before the placeholder fallback is applied.
        return this?.map { dto ->
            val normalizedName = normalizeAssetClass(dto.name) ?: StringDecoder.decode("YNTNE")
            // The third and fourth arguments are fixed at 0 and false. A null or empty color
            // string leaves the color null. Any other string goes to parseColor, which throws
            // IllegalArgumentException if it cannot parse it.
            AllocationItem(
                normalizedName,
                dto.value ?: 0.0,
                0,
                false,
                dto.color?.let { hexColor ->
                    if (hexColor.isNotEmpty()) Color(android.graphics.Color.parseColor(hexColor)) else null
                },
                false
            )
        }
    }
}
