/*
 * Holds one investment portfolio's identity, name, notes and fund list, with each field optional.
 */
package app.client.android.feature.invest.data.portfolio

import app.finance.data.network.api.model.Fund

/**
 * Every property defaults to null, so a partially filled portfolio can be built from named
 * arguments alone.
 */
data class Portfolio(
    val portfolioId: String? = null,
    val portfolioName: String? = null,
    val notes: String? = null,
    val funds: List<Fund>? = null,
    val isFreePortfolio: Boolean? = null,
)
