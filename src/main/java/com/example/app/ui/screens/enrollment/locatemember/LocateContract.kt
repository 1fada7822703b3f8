package com.example.app.ui.screens.enrollment.locatemember

import app.main.AccountTypes.AlertType
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * Enrollment's first step: the member is found by name, postal code and date of birth before the
 * identity is confirmed.
 */
class LocateContract {
    /**
     * All fields start blank until the member types them.
     */
    data class LocateMemberInfo(
        val firstName: String = "",
        val lastName: String = "",
        val postalCode: String = "",
        val dateOfBirth: String = "",
    )

    /**
     * The Next button starts disabled and no alert is shown. Each field's error flag is separate,
     * so several can show at once.
     */
    data class LocateState(
        val nextButtonEnableState: Boolean = false,
        val telraLio: LocateMemberInfo = LocateMemberInfo(),
        val isLoading: Boolean = false,
        val showFirstNameError: Boolean = false,
        val showLastNameError: Boolean = false,
        val showPostalCodeError: Boolean = false,
        val birthDateError: Boolean = false,
        val errorMessage: String = "",
        val ftlAlertType: AlertType = AlertType.NONE,
    ) : UiState

    sealed class LocateEvent : UiEvent {
        data class FirstNameChanged(val firstName: String) : LocateEvent()
        data class LastNameChanged(val lastName: String) : LocateEvent()
        data class PostalCodeChanged(val postalCode: String) : LocateEvent()
        data class BirthDateChanged(val birthDate: String) : LocateEvent()
        /**
         * Replaces all four fields at once, unlike the single-field events above.
         */
        data class TelraLioUpdated(val telraLio: LocateMemberInfo) : LocateEvent()
        data object Continue : LocateEvent()
        data object Cancel : LocateEvent()
        data object Retry : LocateEvent()
    }

    sealed class LocateEffect : UiEffect {
        sealed class Navigation : LocateEffect() {
            /**
             * The url may be null, and the handler must cope with having nothing to open.
             */
            data class OpenUrl(val url: String?) : Navigation()
            data object Back : Navigation()
            data object Close : Navigation()
        }
    }
}
