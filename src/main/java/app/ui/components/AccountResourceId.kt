package app.ui.components

/** Identifier of a member's account as the account cards carry it. */
data class AccountResourceId(val value: Int)
