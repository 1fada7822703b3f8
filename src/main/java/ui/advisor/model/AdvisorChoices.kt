package ui.advisor.model

/** The adviser service levels stand once, with their server values, in AccountTypes. */
typealias ServiceLevel = app.main.AccountTypes.ServiceLevel

/** How the portfolio is built: by the member's age or by a chosen investing strategy. */
enum class PortfolioBasis : AdvisorMarker { BY_AGE, BY_INVESTING_STRATEGY }

/** The member's answer on risk tolerance. */
enum class RiskProfile : AdvisorMarker {
    NOTHING_SELECTED, VERY_CONSERVATIVE, CONSERVATIVE, BALANCED, AGGRESSIVE, VERY_AGGRESSIVE
}

/** What the member would do if the investments fell considerably. */
enum class InvestmentAction : AdvisorMarker {
    NOTHING_SELECTED, SELL_ALL, SELL_SOME, DO_NOTHING, REALLOCATE, INVEST_MORE
}

/** Whether the member works for a government agency. */
enum class AffiliationChoice : AdvisorMarker { NOTHING_SELECTED, NO, YES }
