/*
 * Holds the screen's contract types: events that implement UiEvent, navigation effects that
 * implement UiEffect, and a state that implements UiState.
 */
package app.ui.approve

import app.core.feature.auth.result.model.LoginDeviceInfo
import app.client.data.remote.api.session.model.response.JourneyStepData
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class MobileApproveContract {

    /**
     * Being sealed lets a when over these four events be exhaustive without an else branch.
     */
    sealed class MobileApproveEvent : UiEvent {
        data object ApproveIdle : MobileApproveEvent()
        data class ApproveSucceeded(val response: JourneyStepData) : MobileApproveEvent()
        data class ApproveFailed(val errorMessage: String) : MobileApproveEvent()
        data class ApproveApproved(val isApproved: Boolean) : MobileApproveEvent()
    }

    /**
     * ApproveBack and ApproveClose share ApproveNavigation, so one branch can match both.
     */
    sealed class ApproveEventBase : UiEffect {
        sealed class ApproveNavigation : ApproveEventBase() {
            data object ApproveBack : ApproveNavigation()
            data object ApproveClose : ApproveNavigation()
        }
    }

    /**
     * Every field has a default, so MobileApproveState() means not loading and service available.
     */
    data class MobileApproveState(
        val isLoading: Boolean = false,
        val isServiceUnavailable: Boolean = false,
        val mobileApproveRequestInfo: LoginDeviceInfo = LoginDeviceInfo(),
    ) : UiState
}
