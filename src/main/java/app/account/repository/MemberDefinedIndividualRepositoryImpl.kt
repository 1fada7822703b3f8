/*
 * Forwards each member-defined individual call to the remote API, passing the argument and the
 * result through unchanged. The previous-screen holder lives in a ScreenAttachedStore. Only the
 * set, get and clear screen methods touch that store, and the API calls neither read nor write it.
 */
package app.account.repository

import app.core.data.remote.api.member.model.MemberDefinedIndividual
import com.app.mobile.feature.result.transactions.PreviousScreenHolder
import ixvora.n739h8.nZDmA2.tifpY4.profile.MemberDefinedIndividualApi
import app.state.profile2.ScreenAttachedStore

class MemberDefinedIndividualRepositoryImpl(
    private val memberAccountIndividualsService: MemberDefinedIndividualApi,
    private val accountIndividualMemoryStorage: ScreenAttachedStore,
) : MemberDefinedIndividualRepository {

    override suspend fun createMemberDefinedIndividual(
        memberDefinedIndividualDTO: MemberDefinedIndividual
    ) =
        memberAccountIndividualsService.createMemberDefinedIndividual(
            memberDefinedIndividualDTO = memberDefinedIndividualDTO,
        )

    /**
     * This delegates to the API's update call, which takes the DTO as its updatedInfo argument.
     */
    override suspend fun updateAccountIndividualInfo(
        memberDefinedIndividualDTO: MemberDefinedIndividual
    ) =
        memberAccountIndividualsService.updateMemberDefinedIndividual(
            updatedInfo = memberDefinedIndividualDTO
        )

    override suspend fun getMemberDefinedIndividuals() =
        memberAccountIndividualsService.getMemberDefinedIndividuals()

    /**
     * The removed individual goes to the API positionally, and whatever ApiResult the API returns
     * is passed back.
     */
    override suspend fun removeMemberDefinedIndividual(
        memberDefinedIndividualDTO: MemberDefinedIndividual
    ) =
        memberAccountIndividualsService.removeMemberDefinedIndividual(
            memberDefinedIndividualDTO
        )

    /**
     * Only the store is written here; no API call is made.
     */
    override fun setAttachAccountIndividualPreviousScreenInfo(
        screenAttached: PreviousScreenHolder
    ) {
        accountIndividualMemoryStorage.save(screenAttached = screenAttached)
    }

    override fun getAttachAccountIndividualPreviousScreenInfo(): PreviousScreenHolder {
        return accountIndividualMemoryStorage.get()
    }

    /**
     * This drops only the stored screen holder; it leaves anything held on the remote side alone.
     */
    override fun clear() {
        accountIndividualMemoryStorage.clear()
    }
}
