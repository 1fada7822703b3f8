/*
 * Contract for saving, reading and resetting a single BeneficiaryFlowState.
 */
package app.state.profile2

import com.app.mobile.hsa.result.model.BeneficiaryFlowState

interface ProfileStore {
    fun save(profileData: BeneficiaryFlowState)

    fun get(): BeneficiaryFlowState

    fun clear()
}
