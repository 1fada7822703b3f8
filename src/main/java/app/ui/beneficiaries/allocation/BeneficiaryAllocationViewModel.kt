/*
 * Backs a screen where a member splits percentages across beneficiaries, each row sitting in a
 * primary or contingent tier. On first creation it loads the beneficiaries from the repository,
 * maps them into parallel allocation rows and merges in any beneficiary picked on another screen
 * and held in the member profile. Each row event rewrites the view state, recomputes both tier
 * totals and re-runs validation, which drives isReviewButtonEnabled. Navigation is sent as
 * one-shot effects, after the merged list is written either to the repository's memory-only store
 * or to the profile's beneficiariesToBeSaved.
 */
package app.ui.beneficiaries.allocation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.repository.BeneficiaryRepository
import app.account.repository.MemberProfileRepository
import app.main.AccountTypes
import app.ui.contract.MviViewModel
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

internal class BeneficiaryAllocationViewModel(
    private val beneficiaryRepository: BeneficiaryRepository,
    private val profileRepository: MemberProfileRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<
        AllocationScreen.AllocationRow,
        AllocationScreen.AllocationViewState,
        AllocationScreen.AllocationEvent>(
    analytics = analytics,
    savedStateHandle = savedStateHandle
) {

    init {
        // A load happens only when the state has no rows yet, so a state that already holds rows
        // is kept as is and is not fetched again.
        if (viewState.value.allocationItems.isEmpty()) {
            viewModelScope.launch {
                setState { copy(isLoading = true) }
                loadBeneficiaryInfo()
            }
        }
        validateAllocations()
    }

    /**
     * Both totals start from decoded constants; the totals computed later are plain integer
     * strings, and validateAllocations compares them against another decoded constant.
     */
    override fun setInitialState() = AllocationScreen.AllocationViewState(
        isLoading = false,
        isServiceUnavailable = false,
        selectedBeneficiary = null,
        beneficiaries = emptyList(),
        allocationItems = emptyList(),
        totalPrimaryPercent = StringDecoder.decode("Y5dP"),
        totalContingentPercent = StringDecoder.decode("Y5dy")
    )

    override fun handleEvents(event: AllocationScreen.AllocationRow) {
        when (event) {
            is AllocationScreen.AllocationRow.HeaderRow -> {
                // The in-memory list is written before leaving, so rows edited here are not lost
                // when the flow goes on to add another beneficiary.
                saveBeneficiariesLocally()
                navigateToBeneficiaryType(false)
            }
            is AllocationScreen.AllocationRow.TotalRow -> {
                saveBeneficiariesLocally()
                navigateToBeneficiaryType(true)
            }
            is AllocationScreen.AllocationRow.PercentRow -> {
                // An empty field becomes null, which calculateTotals counts as 0. Text that is not
                // a valid number is dropped and the row keeps its old percentage.
                val percentage = if (event.percentage.isEmpty()) null else event.percentage.toIntOrNull()
                // Only an empty field or a whole number of at most 100 is applied; 150 or "abc"
                // leaves the row untouched, but validation still runs.
                if (event.percentage.isEmpty() || (percentage != null && percentage <= 100)) {
                    setState {
                        val updatedList = allocationItems.toMutableList()
                        // event.index must be a valid row index, or the assignment throws.
                        updatedList[event.index] =
                            viewState.value.allocationItems[event.index].copy(percentage = percentage)
                        val (totalPrimary, totalContingent) = calculateTotals(updatedList)
                        copy(
                            allocationItems = updatedList,
                            totalPrimaryPercent = totalPrimary,
                            totalContingentPercent = totalContingent
                        )
                    }
                }
                validateAllocations()
            }
            is AllocationScreen.AllocationRow.TierRow -> {
                setState {
                    val updatedList = allocationItems.toMutableList()
                    updatedList[event.index] =
                        viewState.value.allocationItems[event.index].copy(tier = event.tier.ordinal)
                    val (totalPrimary, totalContingent) = calculateTotals(updatedList)
                    copy(
                        allocationItems = updatedList,
                        totalPrimaryPercent = totalPrimary,
                        totalContingentPercent = totalContingent
                    )
                }
                validateAllocations()
            }
            is AllocationScreen.AllocationRow.EmptyRow -> {
                confirmSelectedBeneficiary()
            }
            is AllocationScreen.AllocationRow.ReviewRow -> {
                val currentMember = profileRepository.get()
                // The beneficiaries are merged with the edited rows and saved to the profile
                // before the CancelEvent effect leaves the screen.
                profileRepository.save(
                    currentMember.copy(
                        beneficiariesToBeSaved = BeneficiaryAllocationMapper.getUpdatedBeneficiariesList(
                            viewState.value.beneficiaries,
                            viewState.value.allocationItems
                        )
                    )
                )

                setEffect { AllocationScreen.AllocationEvent.NavigationEvent.CancelEvent }
            }
        }
    }

    private fun confirmSelectedBeneficiary() {
        viewState.value.selectedBeneficiary?.let {
            // With a selection the profile is saved again with its existing flag; with none, the
            // repository is cleared. Both paths end with a SaveEvent effect.
            val currentMember = profileRepository.get()
            profileRepository.save(
                currentMember.copy(
                    haveMultipleBeneficiariesBeenAdded = currentMember.haveMultipleBeneficiariesBeenAdded
                )
            )
        } ?: run {
            beneficiaryRepository.clear()
        }

        setEffect { AllocationScreen.AllocationEvent.NavigationEvent.SaveEvent }
    }

    /**
     * Rows whose tier matches neither ordinal, including null, count in neither total. Example:
     * PRIMARY 60, PRIMARY null, SECONDARY 40 gives "60" to "40".
     */
    private fun calculateTotals(allocationItems: List<AllocationScreen.AllocationItem>): Pair<String, String> {
        val totalPrimary = allocationItems
            .filter { it.tier == AccountTypes.AllocationTier.PRIMARY.ordinal }
            .sumOf { it.percentage ?: 0 }
        val totalContingent = allocationItems
            .filter { it.tier == AccountTypes.AllocationTier.SECONDARY.ordinal }
            .sumOf { it.percentage ?: 0 }


        return totalPrimary.toString() to totalContingent.toString()
    }

    private suspend fun loadBeneficiaryInfo() {

        when (val response = beneficiaryRepository.getBeneficiaryInfo()) {
            is ApiResult.ApiSuccess -> {
                val beneficiaries = response.data
                val allocationItemsUIList =
                    BeneficiaryAllocationMapper.mapToAllocationItemUIList(beneficiaries)
                val (totalPrimary, totalContingent) = calculateTotals(allocationItemsUIList)

                // The loaded lists must be in the state first, because applySelectedBeneficiary
                // reads viewState.value rather than these locals.
                setState {
                    copy(
                        beneficiaries = beneficiaries,
                        allocationItems = allocationItemsUIList,
                        totalPrimaryPercent = totalPrimary,
                        totalContingentPercent = totalContingent
                    )
                }
                applySelectedBeneficiary()
                // Validation runs after the merge so it sees the final rows and totals, and
                // isLoading is cleared only after that.
                validateAllocations()
                setState { copy(isLoading = false) }
            }

            is ApiResult.ApiFailure -> {
                val error = response.error
                // On failure the lists stay empty and isServiceUnavailable is set. The error value is not used.
                setState { copy(isLoading = false, isServiceUnavailable = true) }
            }
        }
    }

    /**
     * getUpdatedBeneficiariesList takes the beneficiaries and rows as two lists in matching order,
     * so they must stay index-aligned.
     */
    private fun saveBeneficiariesLocally() {
        beneficiaryRepository.saveBeneficiariesToMemoryOnly(
            BeneficiaryAllocationMapper.getUpdatedBeneficiariesList(
                viewState.value.beneficiaries,
                viewState.value.allocationItems
            )
        )
    }

    private fun navigateToBeneficiaryType(isNewBeneficiaryATrust: Boolean) {
        // Clearing the profile's selectedBeneficiary means applySelectedBeneficiary adds nothing
        // on a later load unless that selection is set again.
        val currentMember = profileRepository.get()
        profileRepository.save(
            currentMember.copy(
                selectedBeneficiary = null,
                haveMultipleBeneficiariesBeenAdded = true
            )
        )
        setEffect {
            // TotalRow passes true and gets NextEvent; HeaderRow passes false and gets BackEvent.
            if (isNewBeneficiaryATrust) AllocationScreen.AllocationEvent.NavigationEvent.NextEvent
            else AllocationScreen.AllocationEvent.NavigationEvent.BackEvent
        }
    }

    // Replaces, removes or appends the beneficiary chosen in the profile, then recomputes the totals
    private fun applySelectedBeneficiary() {
        val currentState = viewState.value
        val currentMember = profileRepository.get()
        // Without a selected beneficiary in the profile, nothing changes and the state is left as
        // loaded.
        currentMember.selectedBeneficiary?.let { selectedBeneficiary ->
            val updatedAllocationItems = currentState.allocationItems.toMutableList()
            val updatedBeneficiaries = currentState.beneficiaries.toMutableList()

            // The stored index is trusted only for a beneficiary that has a correlationId; one
            // without is treated as new and appended even if an index is set.
            val selectedIndex = if (selectedBeneficiary.correlationId != null) {
                currentMember.selectedBeneficiaryIndex
            } else null

            if (selectedIndex != null) {
                // Removal and replacement use the same index on both lists, which keeps them
                // parallel; the index must be in range for both, or removeAt and set throw.
                if (currentMember.shouldRemoveSelectedBeneficiary == true) {
                    updatedBeneficiaries.removeAt(selectedIndex)
                    updatedAllocationItems.removeAt(selectedIndex)
                } else {
                    updatedAllocationItems[selectedIndex] = selectedBeneficiary.let {
                        BeneficiaryAllocationMapper.mapToAllocationItemUI(
                            it
                        )
                    }
                    updatedBeneficiaries[selectedIndex] = selectedBeneficiary
                }
            } else {
                updatedAllocationItems.add(BeneficiaryAllocationMapper.mapToAllocationItemUI(selectedBeneficiary))
                updatedBeneficiaries.add(selectedBeneficiary)
            }

            // Totals are recomputed from the merged rows, so a removed or replaced beneficiary's
            // old percentage no longer counts.
            val (totalPrimary, totalContingent) = calculateTotals(updatedAllocationItems)
            setState {
                copy(
                    selectedBeneficiary = selectedBeneficiary,
                    beneficiaries = updatedBeneficiaries,
                    allocationItems = updatedAllocationItems,
                    totalPrimaryPercent = totalPrimary,
                    totalContingentPercent = totalContingent
                )
            }
        }
    }

    private fun setNextEnabled(enabled: Boolean) {
        setState { copy(isReviewButtonEnabled = enabled) }
    }

    // Next is enabled when there are no items, or when the totals are complete and every item has a tier
    private fun validateAllocations() {
        val allocationItems = viewState.value.allocationItems
        // Rules are checked in order and the first match decides; an empty list enables Next
        // before any total is looked at.
        if (allocationItems.isEmpty()) {
            setNextEnabled(true)
        } else if (viewState.value.totalPrimaryPercent != StringDecoder.decode("Y5d5")) {
            setNextEnabled(false)
        } else if (viewState.value.totalContingentPercent != StringDecoder.decode("Y5d5") && viewState.value.allocationItems.any { it.tier == AccountTypes.AllocationTier.SECONDARY.ordinal }) {
            setNextEnabled(false)
        } else if (viewState.value.allocationItems.any { it.tier == null }) {
            setNextEnabled(false)
        } else {
            setNextEnabled(true)
        }
    }
}
