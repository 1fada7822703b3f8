package ui.accountactivity

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * The transaction details screen's contract: the one activity item it shows, the back event and
 * the navigation effect. Namespace only.
 */
class ScreenContract {
    /** What kind of activity the description names; it picks the screen's titles. */
    enum class TitleType { CONTRIBUTION, FEE, INTEREST, INVESTMENT, TRANSACTION, OTHER }

    /**
     * Amount, date, year and type are display text. titleType may be null, so the screen has to
     * work without one.
     */
    data class State2(
        val amount: String,
        val description: String,
        val date: String,
        val year: String,
        val type: String,
        val titleType: TitleType?,
        val isFromContributions: Boolean,
    ) : UiState

    /**
     * OnBackPressed is the only event, and NavigateBack is the only effect.
     */
    sealed class Event : UiEvent {
        data object OnBackPressed : Event()
    }

    sealed class Effect : UiEffect {
        sealed class Navigation : Effect() {
            data object NavigateBack : Navigation()
        }
    }
}
