package com.example.app.ui.result.general

/**
 * Amount and date bounds a member typed into a filter, kept as entered.
 */
data class GeneralFilterState(
    val fromAmount: String = "",
    val toAmount: String = "",
    val fromDate: String = "",
    val toDate: String = ""
)
