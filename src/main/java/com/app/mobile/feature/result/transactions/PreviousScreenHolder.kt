package com.app.mobile.feature.result.transactions

/**
 * Remembers where adding an account individual was started from; null until a screen sets it.
 */
data class PreviousScreenHolder(
    val previousScreen: AttachEntryPoint? = null
)
