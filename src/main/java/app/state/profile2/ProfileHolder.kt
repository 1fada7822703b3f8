/*
 * Keeps one BeneficiaryFlowState in memory behind ProfileStore; it starts at and resets to a
 * default-constructed state, and save overwrites it.
 */
package app.state.profile2

import app.state.DataHolder
import com.app.mobile.hsa.result.model.BeneficiaryFlowState

class ProfileHolder : DataHolder<BeneficiaryFlowState>(), ProfileStore {
    init {
        clear()
    }

    override fun save(profileData: BeneficiaryFlowState) {
        data = profileData
    }

    override fun get(): BeneficiaryFlowState {
        return data
    }

    override fun clear() {
        data = BeneficiaryFlowState()
    }
}
