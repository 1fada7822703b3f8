package com.investing.app.ui.feature.investments.advisor.allocation.model

/** The risk-allocation step's choice: the member's risk profile, under the name its view model uses. */
typealias RiskChoice = ui.advisor.model.RiskProfile
