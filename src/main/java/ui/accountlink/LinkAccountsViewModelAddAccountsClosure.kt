/*
 * Runs after a successful Plaid link by packaging the link result into PublicTokenData and
 * registering it through the view model's externalAccountsUseCase. It then refetches the external
 * account list and writes the outcome back as view state plus an AccountLinkState. isLoading is
 * cleared on each of the three outcome paths.
 */
package ui.accountlink

import com.pelleza.link.result.LinkSuccess

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.finance.app.accountlinking.result.model.AccountLinkState
import app.client.feature.banking.data.plaid.model.AccountInfo
import app.client.feature.banking.data.plaid.model.Institution
import app.client.feature.banking.data.plaid.model.LinkSession
import app.client.feature.banking.data.plaid.model.PublicTokenData

import kotlinx.coroutines.CoroutineScope

/**
 * Handles the logic after a successful account linking through Plaid.
 * Encapsulates interaction with external account repository and state management.
 */
internal class LinkAccountsViewModelAddAccountsClosure(
    private val linkResultSuccess: com.pelleza.link.result.LinkSuccess,
    private val viewModel: LinkAccountsViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * As a suspend (CoroutineScope) -> Unit, an instance can be used wherever a suspend function
     * of that type is expected. The two repository calls run in sequence.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val publicToken = linkResultSuccess.publicToken
        val metaDataInstitution = linkResultSuccess.metadata.institution
        // When the metadata has no institution, both name and institutionId are null.
        val institution = Institution(name = metaDataInstitution?.name, institutionId = metaDataInstitution?.id)
        // For each metadata account, type is the JSON name of its subtype's account type, and
        // subtype is the subtype's own JSON name.
        val accounts = linkResultSuccess.metadata.accounts.map { account ->
            AccountInfo(
                id = account.id,
                name = account.name,
                mask = account.mask,
                type = account.subtype.accountType.json,
                subtype = account.subtype.json
            )
        }
        val linkSession = LinkSession(institution, accounts, linkResultSuccess.metadata.linkSessionId)
        val publicTokenData = PublicTokenData(
            publicToken,
            linkSession
        )
        val externalAccountRepository = viewModel.externalAccountsUseCase
        val addAccountsResult = externalAccountRepository.addAccounts(publicTokenData)
        when (addAccountsResult) {
            is ConfirmResult.ApiSuccess -> {
                // The list is refetched only after addAccounts succeeds. Whatever
                // getExternalAccounts returns then replaces the accounts held in state.
                val exAccountsResult = externalAccountRepository.getExternalAccounts()
                when (exAccountsResult) {
                    is ConfirmResult.ApiSuccess -> {
                        val exAccounts = exAccountsResult.data
                        viewModel.setState {
                            copy(
                                isLoading = false,
                                accounts = AccountLinkStateMapper.mapToLinkedAccountsUI(exAccounts)
                            )
                        }
                        // Success is recorded only after the mapped accounts are already in state.
                        viewModel.addAccountLinkState(AccountLinkState.Success)
                    }

                    is ConfirmResult.ApiFailure -> {
                        viewModel.addAccountLinkState(AccountLinkState.Failed)
                        // Unlike a failed add, a failed refetch also sets isServiceUnavailable,
                        // even though addAccounts had returned success.
                        viewModel.setState { copy(isLoading = false, isServiceUnavailable = true) }
                    }
                }
            }

            is ConfirmResult.ApiFailure -> {
                viewModel.addAccountLinkState(AccountLinkState.Failed)
                viewModel.setState { copy(isLoading = false) }
            }
        }
    }
}
