/*
 * Shows monthly claim summaries for one plan type at a time, picked through tabs. On creation it
 * reads the plan type and submission flags held in the shared ClaimsRepository, then fetches the
 * tab list and the history for the selected type. Events enter through handleEvents. Each event
 * either replaces the immutable state through copy, or writes the chosen month and plan type into
 * the repository before emitting a one-shot effect. loadElectionHistory fills the month list and
 * the pre-tax limits, and it discards a response whose plan type is no longer selected.
 */
package app.ui.preview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import com.fenrolor.mobile.features.result.commuter.model.DeductionClaimInfo as ClaimSummaryMonth
import app.claims.ClaimsRepository
import app.ui.accounts.list.BenefitClaimMapper
import app.ui.contract.MviViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

/**
 * The plan type and month choices are passed to the next screen by writing them into the
 * repository rather than as arguments, so the effect must be handled after those writes.
 */
class PmbClaimsSummaryViewModel(
    private val commuterUseCase: ClaimsRepository,
    private val timeRepository: DateHelper,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle
) :
    MviViewModel<CommuteClaimScreen.MonthAction, CommuteClaimScreen.CommuteClaimUiState, CommuteClaimScreen.ClaimEffect>(
        analytics, savedStateHandle
    ) {


    init {
        // A plan type stored by handleEvents before navigating away replaces the default from
        // setInitialState, so returning to this screen reselects the same tab.
        commuterUseCase.selectedPlanTypeForPmb?.let { selectedFromBenefitsDetails ->
            setState {
                copy(
                    selectedPlanType = selectedFromBenefitsDetails
                )
            }
        }

        if (commuterUseCase.claimSuccessfullySubmitted) {
            // The flag is cleared at once so the success banner appears for one creation only; a
            // later view model built from the same repository will not show it again.
            commuterUseCase.clearClaimSuccessfullySubmitted()
            setState {
                copy(
                    showSubmittedSuccess = true
                )
            }

            // The receipt flag is read only inside the success branch, so on its own it never
            // shows the receipt message.
            if (commuterUseCase.getIsReceiptAttached()) {
                setState {
                    copy(
                        showReceiptAttached = true
                    )
                }
            }
        }

        viewModelScope.launch {
            setState { copy(isLoading = true) }
            val planTypeTabs = commuterUseCase.getPlanTypeTabsForPmb()
            // For tabs [A, B] and a stored type C, indexOf gives -1 and the index below falls back
            // to 0.
            val indexOfSelectedTab = planTypeTabs.indexOf(viewState.value.selectedPlanType)
            // If the selected plan type is not valid, default to 0
            val selectedPlanTypeIndex = if (indexOfSelectedTab == -1) 0 else indexOfSelectedTab
            setState {
                // Set plan type tabs
                copy(
                    planTypeTabs = planTypeTabs,
                    selectedPlanTypeIndex = selectedPlanTypeIndex
                )
            }

            // Load the election history to populate the claim summary list
            loadElectionHistory()
        }
    }

    /**
     * isLoading starts false and is set true by the coroutine in init before the first fetch.
     */
    override fun setInitialState(): CommuteClaimScreen.CommuteClaimUiState =
        CommuteClaimScreen.CommuteClaimUiState(
            selectedPlanType = StringDecoder.decode("YFK0h"),
            selectedPlanTypeIndex = 0,
            planTypeTabs = emptyList(),
            claimSummaryMonths = emptyList<ClaimSummaryMonth>(),
            isLoading = false,
            hasError = false,
            maxPreTaxParkingAmount = 0.0,
            maxPreTaxTransitAmount = 0.0,
            showPlanTypeSheet = false,
            showSubmittedSuccess = false,
            showReceiptAttached = false
        )


    /**
     * The selected type is read before the suspending call and compared after it, so a response
     * that arrives after the user switched tabs leaves the state untouched.
     */
    private suspend fun loadElectionHistory() {
        val selectedType = viewState.value.selectedPlanType

        val result = commuterUseCase.getPmbElectionHistory(selectedType)
        // A result for a plan type that is no longer selected is dropped.
        if (viewState.value.selectedPlanType != selectedType) return

        when (result) {
            is ConfirmResult.Success -> {
                val commuteClaimData = result.data
                val currentState = viewState.value
                // Only four fields from this snapshot are applied through setState, so fields
                // changed while the request ran, such as showPlanTypeSheet, are not overwritten.
                currentState.copy(
                    claimSummaryMonths = commuteClaimData.payMeBackElectionList.map {
                        // Each of the three dates is reformatted with its own pattern. When
                        // validateAndUpdateDateFormat returns null, the same fallback string is
                        // passed, so one bad date does not drop the row.
                        BenefitClaimMapper.mapClaimSummaryMonthSummary(
                            it,
                            timeRepository.validateAndUpdateDateFormat(
                                it.benefitMonth,
                                StringDecoder.decode("YFK0l")
                            ) ?: StringDecoder.decode("YFK0H"),
                            timeRepository.validateAndUpdateDateFormat(
                                it.beginningClaimDate,
                                StringDecoder.decode("YFK0v")
                            ) ?: StringDecoder.decode("YFK0H"),
                            timeRepository.validateAndUpdateDateFormat(
                                it.claimByDate,
                                StringDecoder.decode("YFK0R")
                            ) ?: StringDecoder.decode("YFK0H")
                        )
                    },
                    isLoading = false,
                    maxPreTaxParkingAmount = commuteClaimData.maxPreTaxParkingAmount,
                    maxPreTaxTransitAmount = commuteClaimData.maxPreTaxTransitAmount
                ).also {
                    setState {
                        copy(
                            claimSummaryMonths = it.claimSummaryMonths,
                            isLoading = it.isLoading,
                            maxPreTaxParkingAmount = it.maxPreTaxParkingAmount,
                            maxPreTaxTransitAmount = it.maxPreTaxTransitAmount
                        )
                    }
                }
            }

            is ConfirmResult.ErrorResult -> {
                val error = result.error

                // The month list is left as it was; after a tab switch it was already emptied, so
                // the error shows over an empty list.
                setState {
                    copy(
                        isLoading = false,
                        hasError = true
                    )
                }
            }
        }
    }

    /**
     * Month events write to the repository in both branches before setEffect, so the destination
     * reads the values that were current when the event arrived.
     */
    override fun handleEvents(event: CommuteClaimScreen.MonthAction) {
        when (event) {
            is CommuteClaimScreen.MonthAction.ShowMonthDetails -> {
                // Store the selected plan type for pmb
                commuterUseCase.selectedPlanTypeForPmb = viewState.value.selectedPlanType

                // Store the selected month
                commuterUseCase.selectedMonthForMonthlyDetails = event.monthItem

                setEffect { CommuteClaimScreen.ClaimEffect.ClaimDialogEffect.DialogEffectThird }
            }

            is CommuteClaimScreen.MonthAction.SelectMonth -> {
                // Mark the navigation as coming from the claims summary screen
                commuterUseCase.setNavigationFromClaimsSummary(true)

                // Store the selected month
                commuterUseCase.selectedMonthForMonthlyDetails = event.monthItem

                // Store the selected plan type for pmb
                commuterUseCase.selectedPlanTypeForPmb = viewState.value.selectedPlanType

                // Unlike ShowMonthDetails, this path also sets the navigation flag before emitting
                // its effect.
                setEffect { CommuteClaimScreen.ClaimEffect.ClaimDialogEffect.DialogEffectFirst }
            }

            is CommuteClaimScreen.MonthAction.SelectMonthIndex -> {
                val planTypeTabs = viewState.value.planTypeTabs
                // event.index must be within planTypeTabs, or the lookup throws
                // IndexOutOfBoundsException. The list and error flag are reset so months from the
                // previous tab are not shown while loading.
                setState {
                    copy(
                        selectedPlanType = planTypeTabs[event.index],
                        selectedPlanTypeIndex = event.index,
                        claimSummaryMonths = emptyList(),
                        isLoading = true,
                        hasError = false
                    )
                }

                // Each tab change starts its own load; a slower earlier request may still finish
                // after a later one, and its result is then dropped.
                viewModelScope.launch {
                    loadElectionHistory()
                }
            }

            CommuteClaimScreen.MonthAction.MonthActionSecond -> {
                setState { copy(showPlanTypeSheet = true) }
            }

            CommuteClaimScreen.MonthAction.MonthActionThird -> {
                setState { copy(showPlanTypeSheet = false) }
            }

            CommuteClaimScreen.MonthAction.MonthActionFourth -> {
                // Both banners are dismissed together, since they were raised together in init.
                setState { copy(showSubmittedSuccess = false, showReceiptAttached = false) }
            }

            is CommuteClaimScreen.MonthAction.MonthActionFirst -> {
                // Only an effect is emitted; the state and the repository are unchanged.
                setEffect { CommuteClaimScreen.ClaimEffect.ClaimDialogEffect.DialogEffectFourth }
            }
        }
    }
}
