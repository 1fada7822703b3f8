package ixvora.n739h8.nZDmA2.ui.attachdocument

import android.graphics.Bitmap
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState as ViewState
import app.ui.screens.expenses.ExpenseModels

/**
 * Attaching a just-uploaded document to a new expense, an existing expense or a payment, written
 * from [AttachDocumentViewModel] and its screen [DocumentsScreen].
 */
class AttachDocumentContract {
    /** Where the uploaded document goes when the member moves on. */
    enum class Destination { NEW_EXPENSE, EXISTING_EXPENSE, PAYMENT }

    /** The defaults are the view model's initial state. */
    data class UiState(
        val isLoading: Boolean = false,
        val isError: Boolean = false,
        val isImage: Boolean = false,
        val selectedDestination: Destination = Destination.NEW_EXPENSE,
        val itemId: Int? = null,
        val isDocumentsOpen: Boolean = false,
        val documentUri: String? = null,
        val preview: Bitmap? = null,
        val linkedExpenses: List<ExpenseModels.ExpenseItem> = emptyList()
    ) : ViewState {
        /** The screen's name for [preview]. */
        val bitmap: Bitmap? get() = preview

        /** The screen's name for [isDocumentsOpen], which the preview's tap opens and the dialog closes. */
        val showHelpMeChooseDialog: Boolean get() = isDocumentsOpen
    }

    sealed class Event : UiEvent {
        data object NextStep : Event()
        data object NavigateBack : Event()
        /**
         * Only picks where the document goes; leaving happens on NextStep.
         */
        data class SelectDestination(val type: Destination) : Event()
        data object OpenHelpMeChoose : Event()
        data object OpenDocuments : Event()
        data object DismissHelpMeChoose : Event()
    }

    sealed class Effect : UiEffect {
        /**
         * Read each target from its comment rather than from its name.
         */
        sealed class Navigation : Effect() {
            /** A new expense with the document attached. */
            data object Home : Navigation()
            /** The expenses list, to pick an existing expense. */
            data object Profile : Navigation()
            /** The payments list, to link a payment. */
            data object Settings2 : Navigation()
            /**
             * Leaves without going to any of the three destinations.
             */
            data object Back : Navigation()
            /** The document's preview. */
            data object Search : Navigation()
        }
    }
}
