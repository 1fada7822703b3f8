/*
 * Turns PlaidBavStatus flags into plain Booleans, where only an explicit true counts as enabled.
 */
package app.client.feature.banking.data.plaid.model

/**
 * Extension helpers for PlaidBavStatus
 */
val PlaidBavStatus.isPlaidBavEnabled: Boolean
    get() = plaidBAVEnabled == true

/**
 * Reads newIdvRequired the same way, so null gives false.
 */
val PlaidBavStatus.isIdentityVerificationEnabled: Boolean
    get() = newIdvRequired == true
