/*
 * Converts selectable portfolio options into CashReplenishOption objects one for one, in the same
 * order, and substitutes a default for each null field.
 */
package com.example.app.ui.screens.investment.onboarding.advisor.cashreplenish

import app.client.android.feature.invest.data.portfolio.SelectableOption
import app.finance.data.network.api.model.CashReplenishOption

import runtime.strings.StringDecoder

object CashReplenishMapper {
    fun mapToCashReplenishOptions(assetClassList: List<SelectableOption>): List<CashReplenishOption> {
        return assetClassList.map {
            CashReplenishOption(
                optionDisplayName = it.optionDisplayName ?: StringDecoder.decode("YN26"),
                optionDescription = it.optionDescription ?: StringDecoder.decode("YN26"),
                optionAmount = it.optionAmount ?: 0.0,
                optionOrder = it.optionOrder ?: 0,
                isOptionChosen = it.isOptionChoosen ?: false,
                isOptionView = it.isOptionView ?: false
            )
        }
    }
}
