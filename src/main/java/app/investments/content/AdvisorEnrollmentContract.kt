package app.investments.content

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * The managed-advisor enrolment's review step: the member's choices of the earlier steps, the
 * advisory fee, the disclosures and the agreement to acknowledge before enrolling. Written from
 * AdvisorEnrollmentViewModel and its host (app/ui/navigation11/NavigationEffects.kt).
 */
object AdvisorEnrollmentContract {

    /** The earlier step a summary row shows, each with its own edit event. */
    enum class LevelSection { RISC_PROFILE, SERVICE_LEVEL, CACHE_ALLOCATION, WORK_FOR_GOVERNMENT }

    /**
     * This is one summary row: the step it belongs to and the text of the member's choice for it.
     */
    data class SummaryItem(val section: LevelSection, val text: String)

    data class EnrollmentSummary(val rows: List<SummaryItem> = emptyList())

    /**
     * The file name is the link text. The whole Disclosure, with its uri and id, travels in
     * OpenDisclosure.
     */
    data class Disclosure(val fileName: String, val fileUri: String, val fileId: String)

    /**
     * Only the error fields have defaults, so every other field must be given whenever a state is
     * built. acknowledged both checks the checkbox and enables the enrol button.
     */
    data class NavState(
        val isLoading: Boolean,
        val showExitDialog: Boolean,
        val enrollmentSummary: EnrollmentSummary,
        val disclosures: List<Disclosure>,
        val advisoryFeeText: String,
        val agreementText: String,
        val acknowledged: Boolean,
        val isMemberSeenAgreement: Boolean,
        val isMemberSeenInvestmentsAgreement: Boolean,
        val hasError: Boolean = false,
        val errorCount: Int = 0,
    ) : UiState

    /**
     * What the screen sends, by the view model's names: the close button asks to leave
     * (`ContinueClicked` shows the exit dialog), the dialog's exit leaves (`AcknowledgeClicked`)
     * and its resume stays (`ExitConfirmed`), and the enrol button saves (`EditSummary`).
     */
    sealed class NavViewEvent : UiEvent {
        data object NavigateBack : NavViewEvent()
        data object EditSummary : NavViewEvent()
        data object ContinueClicked : NavViewEvent()
        data object AcknowledgeClicked : NavViewEvent()
        data object ExitConfirmed : NavViewEvent()
        data class AcknowledgeChanged(val isAcknowledgeChecked: Boolean) : NavViewEvent()
        data class OpenDisclosure(val disclosure: Disclosure) : NavViewEvent()
        data object EditStrategy : NavViewEvent()
        data object EditServiceLevel : NavViewEvent()
        data object EditCashBalance : NavViewEvent()
        data object EditAffiliation : NavViewEvent()
        /**
         * Sent each time the page sits at its end, which includes a page that needs no scrolling.
         */
        data object ScrolledToBottom : NavViewEvent()
        data object RetryClicked : NavViewEvent()
    }

    /**
     * These are one-off navigation requests the host carries out; unlike NavState, they are not
     * kept.
     */
    sealed class NavEffect : UiEffect {
        sealed class NavEffects : NavEffect() {
            data object BackPressed : NavEffects()
            data object PopToStart : NavEffects()
            data object PopToHome : NavEffects()
            data object PopToDetails : NavEffects()
            data object PopToSettings : NavEffects()
            data object PopCurrent : NavEffects()
            data object NavigateForward : NavEffects()
            data object NavigateToSearch : NavEffects()
        }
    }
}
