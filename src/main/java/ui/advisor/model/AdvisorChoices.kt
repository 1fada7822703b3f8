package ui.advisor.model

/**
 * The adviser service level the member picks: its stored choice (0 auto-pilot, any other GPS, as
 * the enrolment's save reads it) and its label, the server's name for the level in AccountTypes.
 */
enum class ServiceLevel(val value: Int) : AdvisorMarker {
    /**
     * value is the stored choice: 0 for auto-pilot, 1 for GPS.
     */
    AUTO_PILOT(0), GPS(1);

    /**
     * AccountTypes.ServiceLevel is looked up by this constant's name. Renaming a constant without
     * a matching one there makes valueOf throw IllegalArgumentException.
     */
    val text: String get() = app.main.AccountTypes.ServiceLevel.valueOf(name).value
}

/** How the portfolio is built: by the member's age or by a chosen investing strategy. */
enum class PortfolioBasis : AdvisorMarker { BY_AGE, BY_INVESTING_STRATEGY }

/** The member's answer on risk tolerance. */
enum class RiskProfile : AdvisorMarker {
    /**
     * value is the ordinal, so inserting or reordering constants changes the stored numbers.
     */
    NOTHING_SELECTED, VERY_CONSERVATIVE, CONSERVATIVE, BALANCED, AGGRESSIVE, VERY_AGGRESSIVE;

    /** The stored risk-allocation choice: 1 (very conservative) to 5; 0 is the by-age portfolio's. */
    val value: Int get() = ordinal
}

/** What the member would do if the investments fell considerably. */
enum class InvestmentAction : AdvisorMarker {
    /**
     * value is the ordinal here as well, so the order must match the listed answers.
     */
    NOTHING_SELECTED, SELL_ALL, SELL_SOME, DO_NOTHING, REALLOCATE, INVEST_MORE;

    /** The stored market-reaction choice, in the order the question lists the answers (from 1). */
    val value: Int get() = ordinal
}

/** Whether the member works for a government agency. */
enum class AffiliationChoice : AdvisorMarker { NOTHING_SELECTED, NO, YES }
