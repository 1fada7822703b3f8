package claims.submission.ui

import app.ui.components.DateRangeLimit
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * The new pay-me-back claim form of one election month: the form's fields and checks, the
 * actions its screen sends and where a submission leads.
 */
class ReimbursementModels {

    // In the order of the positional sample in ComposeLambdas.
    data class ReimbursementState(
        val isLoading: Boolean = false,
        val isServiceUnavailable: Boolean = false,
        val isBalanceRefreshing: Boolean = false,
        val planType: String = "",
        val benefitMonth: String = "",
        /** The election month as the server names it, which a new claim is filed under. */
        val fullBenefitMonth: String = "",
        val isSubmitting: Boolean = false,
        val minDateRange: String = "",
        val maxDateRange: String = "",
        val balanceAmount: Double = 0.0,
        val providerName: String = "",
        val showProviderErrorMessage: Boolean = false,
        val claimAmount: String = "",
        val showAmountErrorMessage: Boolean = false,
        val dateOfService: String = "",
        val endDateOfService: String = "",
        val showDateError: Boolean = false,
        val useBalanceToPayForNextOrder: Boolean = false,
        val showCertificationAndAuthorization: Boolean = false,
        val areSaveAndReimburseButtonsEnabled: Boolean = false,
        val showSubmitLaterDialog: Boolean = false,
        /** The end date's limit against today, which the form's end-date field reads. */
        val dateRangeLimit: DateRangeLimit = DateRangeLimit.NONE,
    ) : UiState

    /**
     * Each object action does what its own doc says, whatever its name; DeductionViewModel handles
     * them that way.
     */
    sealed class ReimbursementActionBase : UiEvent {
        data class ProviderNameChanged(val name: String) : ReimbursementActionBase()
        /**
         * Text as typed; update parses it and checks it against the balance.
         */
        data class AmountChanged(val amount: String) : ReimbursementActionBase()
        /**
         * Text in the form's MM/dd/yyyy format.
         */
        data class DateOfServiceChanged(val date: String) : ReimbursementActionBase()
        /**
         * Optional: left empty, the claim is filed with the start date as its end.
         */
        data class EndDateChanged(val date: String) : ReimbursementActionBase()
        /** The convert-balance toggle. */
        data object Submit : ReimbursementActionBase()
        /** The certification section's expander. */
        data object GoBack : ReimbursementActionBase()
        /** "Save and upload the document later": asks first. */
        data object DismissDialog : ReimbursementActionBase()
        /** "Reimburse": files the claim. */
        data object SubmitLater : ReimbursementActionBase()
        /** The save-for-later prompt's confirmation: files the claim. */
        data object SaveDraft : ReimbursementActionBase()
        /** The save-for-later prompt's dismissal. */
        data object SaveAndReimburse : ReimbursementActionBase()
        /** Back: leaves the form. */
        data object ClearForm : ReimbursementActionBase()
    }

    /**
     * Every effect, a successful filing included, is a SubmissionFailure.
     */
    sealed class SubmissionResult : UiEffect {
        /** Where the form leads once it is left; the names are the host's. */
        sealed class SubmissionFailure : SubmissionResult() {
            /** Back to the screen that opened the form. */
            data object AuthFailure : SubmissionFailure()
            /** Filed: back to the claims summary. */
            data object NetworkFailure : SubmissionFailure()
            /** Filed: back to the month's claims. */
            data object TimeoutFailure : SubmissionFailure()
            data object UnknownFailure : SubmissionFailure()
        }
    }
}
