/*
 * Converts account-linking progress between the UI-side LinkModels.AccountLinkState and the
 * result-model AccountLinkState, in both directions. It also turns fetched external bank accounts
 * into UI rows, and UI rows into BankAccountInfo. Each function is a standalone conversion with no
 * shared state, so calls can come in any order.
 */
package ui.accountlink

import app.main.AccountTypes
import app.client.feature.banking.data.plaid.model.BankAccountInfo as ExternalAccount
import com.finance.app.accountlinking.result.model.AccountLinkState
import com.finance.app.accountlinking.result.model.BankAccountInfo
import runtime.strings.StringDecoder

object AccountLinkStateMapper {
    /**
     * Each subtype maps one-to-one, and any unlisted subtype falls back to Idle. Because the
     * result is rebuilt as a set, inputs that map to equal values collapse, so an input holding
     * Idle plus an unlisted state yields a single Idle.
     */
    fun mapToAccountLinkState(accountLinkStatesUI: Set<LinkModels.AccountLinkState>): Set<AccountLinkState> {
        return accountLinkStatesUI.map { state ->
            when (state) {
                is LinkModels.AccountLinkState.Success -> AccountLinkState.Success
                is LinkModels.AccountLinkState.SelectedAccount -> {
                    AccountLinkState.AccountSelected(state.accountName)
                }
                is LinkModels.AccountLinkState.Loading -> AccountLinkState.Linking
                is LinkModels.AccountLinkState.AccountList -> AccountLinkState.AccountList(state.accountNames)
                is LinkModels.AccountLinkState.Cancelled -> AccountLinkState.Cancelled
                is LinkModels.AccountLinkState.Idle -> AccountLinkState.Idle
                is LinkModels.AccountLinkState.Failed -> AccountLinkState.Failed
                else -> AccountLinkState.Idle
            }
        }.toSet()
    }

    /**
     * This mirrors mapToAccountLinkState, but an unlisted subtype becomes a default-constructed
     * LinkModels.AccountLinkState rather than Idle.
     */
    fun mapToAccountLinkStateUI(accountLinkStates: Set<AccountLinkState>): Set<LinkModels.AccountLinkState> {
        return accountLinkStates.map { state ->
            when (state) {
                is AccountLinkState.Success -> LinkModels.AccountLinkState.Success
                is AccountLinkState.AccountSelected -> {
                    LinkModels.AccountLinkState.SelectedAccount(state.accountName)
                }
                is AccountLinkState.Linking -> LinkModels.AccountLinkState.Loading
                is AccountLinkState.AccountList -> LinkModels.AccountLinkState.AccountList(state.accountNames)
                is AccountLinkState.Cancelled -> LinkModels.AccountLinkState.Cancelled
                is AccountLinkState.Idle -> LinkModels.AccountLinkState.Idle
                is AccountLinkState.Failed -> LinkModels.AccountLinkState.Failed
                else -> LinkModels.AccountLinkState()
            }
        }.toSet()
    }

    /**
     * Being declared inside the object, this is reachable only within AccountLinkStateMapper's
     * scope. The arguments are positional, so their order must match BankAccountInfo's
     * constructor, and institutionName, isVerified and accountVerificationState are dropped.
     */
    fun LinkModels.LinkedAccount.mapToLinkedAccount(): BankAccountInfo {
        return BankAccountInfo(
            memberId, accountName,
            maskedAccountNumber,
            accountType,
            routingNumber,
            paymentAuthorizationId
        )
    }

    /**
     * The output keeps the input's size and order, and every null string field is replaced by the
     * same decoded fallback string.
     */
    fun mapToLinkedAccountsUI(externalAccounts: List<ExternalAccount>): List<LinkModels.LinkedAccount> {
        return externalAccounts.map { account ->
            LinkModels.LinkedAccount(
                accountName = account.name ?: StringDecoder.decode("YNmO"),
                maskedAccountNumber = when {
                    // The savings masked number is chosen only when achAccountType equals this
                    // decoded value; a null type never matches and falls to the else branch.
                    account.achAccountType == StringDecoder.decode("YNmb") -> {
                        account?.maskedSavingsAccountNumber ?: StringDecoder.decode("YNmO")
                    }
                    else -> {
                        account?.maskedAccountNumber ?: StringDecoder.decode("YNmO")
                    }
                },
                routingNumber = account.achRoutingNumber ?: StringDecoder.decode("YNmO"),
                institutionName = account.institutionName ?: StringDecoder.decode("YNmO"),
                accountType = account.achAccountType ?: StringDecoder.decode("YNmO"),
                isVerified = account.state == AccountTypes.ExternalAccountState.VERIFIED.stateName,
                paymentAuthorizationId = account.paymentAuthorizationId ?: StringDecoder.decode("YNmO"),
                accountVerificationState = account.state ?: StringDecoder.decode("YNmO"),
                memberId = account.memberId ?: StringDecoder.decode("YNmO")
            )
        }
    }

}
