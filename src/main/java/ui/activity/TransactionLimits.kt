package ui.activity

/**
 * The most recent transactions shown for review.
 */
internal const val MAX_NUMBER_OF_TRANSACTIONS: Int = 5
