package app.ui.preview

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import com.fenrolor.mobile.features.result.commuter.model.DeductionClaimInfo

/**
 * State, actions and effects of the pay-me-back claims summary: plan type tabs and their months.
 */
object CommuteClaimScreen {

    /**
     * selectedPlanTypeIndex indexes planTypeTabs. It is kept alongside selectedPlanType as a
     * separate field.
     */
    data class CommuteClaimUiState(
        val selectedPlanType: String,
        val selectedPlanTypeIndex: Int,
        val planTypeTabs: List<String>,
        val claimSummaryMonths: List<DeductionClaimInfo>,
        val isLoading: Boolean,
        val hasError: Boolean,
        val maxPreTaxParkingAmount: Double,
        val maxPreTaxTransitAmount: Double,
        val showPlanTypeSheet: Boolean,
        val showSubmittedSuccess: Boolean,
        val showReceiptAttached: Boolean
    ) : UiState

    sealed interface MonthAction : UiEvent {
        /** Opens the month's claims. */
        data class ShowMonthDetails(val monthItem: DeductionClaimInfo) : MonthAction
        /** Adds a claim to the month. */
        data class SelectMonth(val monthItem: DeductionClaimInfo) : MonthAction
        /** Picks a plan type tab. */
        data class SelectMonthIndex(val index: Int) : MonthAction
        /** Back. */
        data object MonthActionFirst : MonthAction
        /** Opens the plan type sheet. */
        data object MonthActionSecond : MonthAction
        /** Closes the plan type sheet. */
        data object MonthActionThird : MonthAction
        /** Dismisses the submitted banners. */
        data object MonthActionFourth : MonthAction
    }

    /**
     * Its only branch is ClaimDialogEffect, four payload-free objects.
     */
    sealed interface ClaimEffect : UiEffect {
        sealed interface ClaimDialogEffect : ClaimEffect {
            data object DialogEffectFirst : ClaimDialogEffect
            data object DialogEffectSecond : ClaimDialogEffect
            data object DialogEffectThird : ClaimDialogEffect
            data object DialogEffectFourth : ClaimDialogEffect
        }
    }
}
