package com.app.mobile.feature.result.transactions

/**
 * Where adding an account individual was started from.
 */
enum class AttachEntryPoint {
    /**
     * Stored in PreviousScreenHolder.previousScreen; null there means neither entry point has been
     * recorded.
     */
    PROFILE,
    MANAGE_CARDS
}
