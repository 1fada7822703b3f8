package ui.activity

/**
 * File-private, so visible only inside this file.
 */
private const val MAX_NUMBER_OF_TRANSACTIONS: Int = 5
