package app.ui.accounts.list

import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.HsaAccount

/**
 * Maps the member's accounts to the items the account lists show (the activity screen's account
 * picker among them).
 */
object AccountUiMapper {
    /** An account as a list item: its id, the name shown, its balance and its type code. */
    data class AccountItem(
        val accountId: String,
        val name: String,
        val balance: Double,
        val type: String?,
    )

    /**
     * The name falls back from displayName to accountName to name, then to "". A missing balance
     * shows as 0.0 and a missing id as "".
     */
    fun mapToAccountsListItemUi(account: HsaAccount): AccountItem = AccountItem(
        accountId = account.accountId.orEmpty(),
        name = account.displayName ?: account.accountName ?: account.name.orEmpty(),
        balance = account.balance ?: 0.0,
        type = account.type,
    )
}
