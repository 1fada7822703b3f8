/*
 * Exposes account operations through AccountsService by forwarding each member-defined individual
 * call (create, list, update, remove) and the previous-screen holder get/set to
 * MemberDefinedIndividualRepository, returning its ApiResult or value unchanged. The class keeps
 * no state of its own, so the previous-screen info is stored and read back only through the
 * repository. The one method with logic of its own, checkIfIsHSAAccount, reads the account list
 * from AccountService and tests each account's type.
 */
package com.example.app.domain.accounts

import app.main.AccountTypes as BillingModels
import app.core.data.remote.api.member.model.MemberDefinedIndividual
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.feature.result.transactions.PreviousScreenHolder
import app.account.service.AccountService
import app.account.repository.MemberDefinedIndividualRepository

class AccountsFacade(
    private val accountsIndividualRepository: MemberDefinedIndividualRepository,
    private val accountsRepository: AccountService
): AccountsService {

    override suspend fun createMemberDefinedIndividual(member: MemberDefinedIndividual)
    : ApiResult<MemberDefinedIndividual> {
        return accountsIndividualRepository.createMemberDefinedIndividual(member)
    }

    override suspend fun getMemberDefinedIndividuals(): ApiResult<List<MemberDefinedIndividual>> {
        return accountsIndividualRepository.getMemberDefinedIndividuals()
    }

    override fun setAttachAccountIndividualPreviousScreenInfo(screenAttached: PreviousScreenHolder) {
        accountsIndividualRepository.setAttachAccountIndividualPreviousScreenInfo(screenAttached)
    }

    override fun getAttachAccountIndividualPreviousScreenInfo(): PreviousScreenHolder {
        return accountsIndividualRepository.getAttachAccountIndividualPreviousScreenInfo()
    }

    override suspend fun removeMemberDefinedIndividual(member: MemberDefinedIndividual): ApiResult<MemberDefinedIndividual> {
        return accountsIndividualRepository.removeMemberDefinedIndividual(member)
    }

    override suspend fun updateAccountIndividualInfo(member: MemberDefinedIndividual): ApiResult<MemberDefinedIndividual> {
        return accountsIndividualRepository.updateAccountIndividualInfo(member)
    }

    // True when any account is of a type other than FSA, HRA, DCRA or LPFSA.
    override fun checkIfIsHSAAccount(): Boolean {
        // A null from getAccounts() or a null accounts list falls through the elvis to false, and
        // so does an empty list. For example, accounts typed FSA and HRA give false, while adding
        // one account of any other type gives true.
        return accountsRepository.getAccounts()?.accounts?.any {
            it.accountType != BillingModels.AccountType2.FSA.value
                    && it.accountType != BillingModels.AccountType2.HRA.value
                    && it.accountType != BillingModels.AccountType2.DCRA.value
                    && it.accountType != BillingModels.AccountType2.LPFSA.value
        } ?: false
    }
}
