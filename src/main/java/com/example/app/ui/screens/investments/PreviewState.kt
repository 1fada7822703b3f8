package com.example.app.ui.screens.investments

import app.main.AccountTypes
import ui.investments.AllocationModels

/** The sample investments state the account summary's previews draw. */
fun previewState() = AllocationModels.ViewState(
    serviceLevel = AccountTypes.ServiceLevel.SELF_DRIVEN.value,
    isAdvisorAllowed = true,
    isSelfDirectBrokerageAllowed = true,
    monthlyFee = 3.0,
    hsaAmountBalance = 4210.55,
    minimumNeededToInvest = 1000.0,
    hasMetInvestmentThreshold = true,
)
