/*
 * Defines the fixed set of user actions the advisor screen reports to its event handler.
 */
package ui.advisor.model

import app.ui.contract.UiEvent

sealed class AdvisorEvent : UiEvent {

    data object Close : AdvisorEvent()

    data object ExitDismissed : AdvisorEvent()

    data object BackPressed : AdvisorEvent()

    data object ExitConfirmed : AdvisorEvent()

    data object ContinueClicked : AdvisorEvent()
}
