/*
 * Drives the tax statements screen as an MVI view model: UI events arrive in handleEvents, are
 * turned into ScreenState copies through setState, and one-off navigation or URI openings are sent
 * out with setEffect. Downloads ask a repository or the help interactor for a document URI or SSO
 * link for the selected year, then either emit an open effect and clear loading, or switch to the
 * error flag. The internal loaders fill the year list and the 1099 and 5498 form lists.
 * refreshDownloadState turns those lists into the per-year flags and the tax form availability
 * flag, so it must run after the lists and the selected year change.
 */
package app.ui.statements

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import app.ui.help.HelpInteractor
import app.main.AccountTypes as BillingModels
import app.account.repository.TaxDocumentRepository
import app.contributions.repository.ContributionsRepository
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.misc.repository.MiscRepository
import app.ui.statements.ScreenContract.ScreenEffect
import app.ui.statements.ScreenContract.ScreenEffect.ScreenEffectType
import app.ui.statements.ScreenContract.ScreenEvent
import app.ui.statements.ScreenContract.ScreenState
import app.ui.contract.MviViewModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

class TaxStatementsViewModel(
    private val taxFormsAndStatementsUseCase: HelpInteractor,
    private val taxFormsAndStatementsRepository: TaxDocumentRepository,
    private val contributionsRepository: ContributionsRepository,
    private val miscRepository: MiscRepository,
    private val timeRepository: DateHelper,
    analytics: Analytics,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<ScreenEvent, ScreenState, ScreenEffect>(analytics, savedStateHandle) {
    /**
     * The start-up work runs in order inside one coroutine, because coroutineScope suspends until
     * its block and any children it launches have finished.
     */
    init {
        viewModelScope.launch {
            // LaunchScrollEffects is run for this view model before anything else, so the refresh
            // below only sees state left after it completes.
            coroutineScope(LaunchScrollEffects(this@TaxStatementsViewModel))
            // Recomputes the year flags and availability from whatever lists and year are in the
            // state by then, and clears isLoading.
            refreshDownloadState()
            // Reports the statements screen name through the help interactor's survey tracking
            // once the first refresh has been done.
            taxFormsAndStatementsUseCase.trackQualtricsSurvey(BillingModels.ScreenName.STATEMENTS.screenName)
        }
    }

    /**
     * Starts on the yearly statement type with no year selected and empty form lists, so every
     * availability flag starts false until data is loaded and refreshDownloadState runs.
     */
    override fun setInitialState() = ScreenState(
        isLoading = false,
        hasLoadError = false,
        isLoadingPdf = false,
        availableYears = emptyList(),
        selectedYear = null,
        dropdownMenuExpanded = false,
        statementTypes = listOf(ScreenContract.StatementType.YEARLY, ScreenContract.StatementType.MONTHLY),
        selectedStatementType = ScreenContract.StatementType.YEARLY,
        taxForms1099 = emptyList(),
        taxForms5498 = emptyList(),
        doesSelectedYearHave1099Form = false,
        doesSelectedYearHave5498Form = false,
        isTaxFormAvailable = false,
        isMonthlyStatement = false,
        currentYear = 0,
        currentMonth = 0,
        showDeliverySettingsError = false,
        showError = false,
        months = BillingModels.Month.entries,
        isPreviousScreenDashboard = false,
    )

    /**
     * Simple events edit state or emit an effect directly; download and settings events go to the
     * private helpers below.
     */
    override fun handleEvents(event: ScreenEvent) {
        when (event) {
            is ScreenContract.ScreenEvent.BackClicked -> {
                setEffect { ScreenEffectType.PopBackEffect }
            }

            is ScreenContract.ScreenEvent.DownloadStarted -> {
                // isLoadingPdf is a separate flag from isLoading, so a PDF download indicator does
                // not clear or set the general loading state.
                setState { copy(isLoadingPdf = true) }
            }

            is ScreenContract.ScreenEvent.DownloadFinished -> {
                setState { copy(isLoadingPdf = false) }
            }

            is ScreenContract.ScreenEvent.DocumentDownloaded -> {
                // A finished download always clears loading; a null URI is reported to analytics
                // and shown as the general error instead of opening anything.
                setState { copy(isLoading = false) }
                event.uri?.let {
                    setEffect { ScreenEffectType.OpenUriEffect(it) }
                } ?: run {
                    analytics.sendError(
                        StringDecoder.decode("YNBf"),
                        StringDecoder.decode("YNBE"),
                    )
                    showError()
                }
            }

            is ScreenContract.ScreenEvent.DownloadFaqClicked -> downloadFaqGuide()
            is ScreenContract.ScreenEvent.DownloadYearlyClicked -> downloadYearlyTaxDocument()
            is ScreenContract.ScreenEvent.DownloadMonthlyClicked -> downloadMonthlyStatement(event.month)
            is ScreenContract.ScreenEvent.Download1099Clicked -> openTaxForm(ScreenContract.TaxFormType.TYPE_1099)
            is ScreenContract.ScreenEvent.Download5498Clicked -> openTaxForm(ScreenContract.TaxFormType.TYPE_5498)
            is ScreenContract.ScreenEvent.DeliverySettingsClicked -> openDeliverySettings()
            is ScreenContract.ScreenEvent.DropdownToggled -> {
                // Each toggle flips the current value, so two toggles in a row leave the menu as
                // it was.
                setState { copy(dropdownMenuExpanded = !dropdownMenuExpanded) }
            }

            is ScreenContract.ScreenEvent.TaxFormsSectionClicked -> setState { copy(showInfoDialog = true) }
            is ScreenContract.ScreenEvent.InfoDialogDismissed -> setState { copy(showInfoDialog = false) }

            is ScreenContract.ScreenEvent.YearSelected -> {
                // Changing the year also hides a previous error, and the refresh then recomputes
                // which forms exist for the new year.
                setState { copy(selectedYear = event.year, showError = false) }
                refreshDownloadState()
            }

            is ScreenContract.ScreenEvent.StatementTypeSelected -> {
                // For example, selecting MONTHLY sets isMonthlyStatement to true, and selecting
                // YEARLY sets it back to false.
                setState {
                    copy(
                        selectedStatementType = event.statementType,
                        isMonthlyStatement = event.statementType == ScreenContract.StatementType.MONTHLY,
                        showError = false,
                    )
                }
                // Availability is worked out in a second step after the type is stored, because
                // isTaxFormAvailable reads the statement type from viewState; for MONTHLY it
                // always yields false.
                setState { copy(isTaxFormAvailable = isTaxFormAvailable()) }
            }
        }
    }

    /**
     * Loads the years that can be chosen from the contribution info of the current calendar year,
     * keeping any year the user already selected.
     */
    internal suspend fun loadInitialData() {
        // The dashboard flag is read into state and then cleared in the repository, so it applies
        // to this one visit only.
        setState { copy(isLoading = true, isPreviousScreenDashboard = taxFormsAndStatementsRepository.getIsPreviousScreenDashboard()) }
        taxFormsAndStatementsRepository.clearIsPreviousScreenDashboard()

        val todaysDate = timeRepository.getLocalDateOfToday()
        val summaryResult =
            contributionsRepository.getContributionInfo(todaysDate.year)

        when (summaryResult) {
            is ConfirmResult.Success -> {
                // A year that is already selected wins over the interactor's default; for example,
                // if the selected year is "2022", it stays "2022" even when the default would be a
                // different year.
                val allowedYears = taxFormsAndStatementsUseCase.getAvailableYears(summaryResult.data)
                val selectedYear =
                    viewState.value.selectedYear
                        ?: taxFormsAndStatementsUseCase.getDefaultSelectedYear(allowedYears)

                setState {
                    copy(
                        availableYears = allowedYears,
                        selectedYear = selectedYear,
                        currentYear = todaysDate.year,
                        currentMonth = todaysDate.monthValue,
                    )
                }
            }

            is ConfirmResult.Error -> {
                // On error only hasLoadError is set, and the year list stays empty. Any other
                // result kind leaves the state as it is.
                setState { copy(hasLoadError = true) }
            }

            else -> Unit
        }
    }

    /**
     * Needs a selected year; without one it shows the general error and makes no request.
     */
    private fun downloadFaqGuide() {
        val year = viewState.value.selectedYear
        if (year != null) {
            showLoading()
            taxFormsAndStatementsUseCase.downloadFaqGuideForYear(year)
        } else {
            showError()
        }
    }

    /**
     * Loading is shown before the coroutine starts, so a missing year inside the coroutine goes
     * through showError, which clears it again.
     */
    private fun downloadYearlyTaxDocument() {
        showLoading()
        viewModelScope.launch {
            // selectedYear is held as a string and parsed here; return@launch ends only this
            // coroutine.
            val year = viewState.value.selectedYear?.toInt() ?: run {
                showError()
                return@launch
            }
            val result =
                taxFormsAndStatementsRepository.getYearlyTaxDocumentUri(
                    year,
                )
            // A success with a null URI is treated the same as an error result.
            when (result) {
                is ConfirmResult.Success -> {
                    val data = result.data
                    if (data != null) {
                        setEffect { ScreenEffectType.OpenUriEffect(data) }
                        setState { copy(isLoading = false) }
                    } else {
                        showError()
                    }
                }

                is ConfirmResult.Error -> {
                    showError()
                }

                else -> Unit
            }
        }
    }

    /**
     * Fetches the statement for the selected year and the given month, always for the HSA account
     * type value.
     */
    private fun downloadMonthlyStatement(month: BillingModels.Month) {
        showLoading()
        viewModelScope.launch {
            val year = viewState.value.selectedYear?.toInt() ?: run {
                showError()
                return@launch
            }
            // The month goes in as its number, for example month.number for March, with the year
            // parsed from the selected year string.
            val result =
                taxFormsAndStatementsRepository.getMonthlyStatementUri(
                    year,
                    month.number,
                    BillingModels.AccountType3.HSA.value,
                )
            when (result) {
                is ConfirmResult.Success -> {
                    val data = result.data
                    if (data != null) {
                        setEffect { ScreenEffectType.OpenUriEffect(data) }
                        setState { copy(isLoading = false) }
                    } else {
                        showError()
                    }
                }

                is ConfirmResult.Error -> {
                    showError()
                }

                else -> Unit
            }
        }
    }

    /**
     * Finds the form id for the selected year in the matching list; if several entries share that
     * year, firstOrNull takes the first one.
     */
    private fun openTaxForm(type: ScreenContract.TaxFormType) {
        showLoading()

        val state = viewState.value
        // For example, with taxForms1099 holding ("2022", 11) and ("2023", 12) and the selected
        // year "2023", the id is 12, and the request becomes get1099SaUri("12", "2023").
        val taxFormId: Int? =
            when (type) {
                ScreenContract.TaxFormType.TYPE_1099 ->
                    state.taxForms1099
                        .firstOrNull { it.year == state.selectedYear }
                        ?.id
                ScreenContract.TaxFormType.TYPE_5498 ->
                    state.taxForms5498
                        .firstOrNull { it.year == state.selectedYear }
                        ?.id
            }

        // When no form matches the year, showError clears the loading state that was set above.
        if (taxFormId != null) {
            viewModelScope.launch {
                downloadTaxForm(taxFormId, type)
            }
        } else {
            showError()
        }
    }

    /**
     * Requests the 1099 or 5498 document URI by id and year, then opens it or shows the general
     * error on the same terms as the other downloads.
     */
    private suspend fun downloadTaxForm(
        id: Int,
        type: ScreenContract.TaxFormType,
    ) {
        // If no year is selected, a decoded fallback string is sent as the year.
        val year = viewState.value.selectedYear ?: StringDecoder.decode("YNB8")
        val result =
            when (type) {
                ScreenContract.TaxFormType.TYPE_1099 ->
                    taxFormsAndStatementsRepository.get1099SaUri(
                        id.toString(),
                        year,
                    )

                ScreenContract.TaxFormType.TYPE_5498 ->
                    taxFormsAndStatementsRepository.get5498SaUri(
                        id.toString(),
                        year,
                    )
            }
        when (result) {
            is ConfirmResult.Success -> {
                val data = result.data
                if (data != null) {
                    setEffect { ScreenEffectType.OpenUriEffect(data) }
                    setState { copy(isLoading = false) }
                } else {
                    showError()
                }
            }

            is ConfirmResult.Error -> {
                showError()
            }

            else -> Unit
        }
    }

    /**
     * Rebuilds the 1099 list from the PDF values response; a failed result leaves the current list
     * untouched.
     */
    internal suspend fun load1099Forms() {
        val result = taxFormsAndStatementsRepository.get1099SAPDFValues()
        if (result is ConfirmResult.Success) {
            val forms = mutableListOf<ScreenContract.TaxFormOption>()
            // Entries with a null tax year or null form id are skipped, and a null data list gives
            // an empty form list.
            result.data.data?.forEach { taxFormData ->
                val taxYear = taxFormData.taxYear?.toString()
                val taxFormId = taxFormData.taxFormId
                if (taxYear != null && taxFormId != null) {
                    forms.add(ScreenContract.TaxFormOption(taxYear, taxFormId))
                }
            }
            setState { copy(taxForms1099 = forms) }
        }
    }

    /**
     * Does the same as the 1099 loader for 5498 forms, writing only taxForms5498.
     */
    internal suspend fun load5498Forms() {
        val result = taxFormsAndStatementsRepository.get5498SAPDFValues()
        if (result is ConfirmResult.Success) {
            val forms = mutableListOf<ScreenContract.TaxFormOption>()
            result.data.data?.forEach { taxFormData ->
                val taxYear = taxFormData.taxYear?.toString()
                val taxFormId = taxFormData.taxFormId
                if (taxYear != null && taxFormId != null) {
                    forms.add(ScreenContract.TaxFormOption(taxYear, taxFormId))
                }
            }
            setState { copy(taxForms5498 = forms) }
        }
    }

    /**
     * Compares the selected year with each form's year string, so both flags are false while no
     * year is selected.
     */
    private fun updateSelectedYearFlags() {
        val state = viewState.value
        val selected = state.selectedYear
        val doesSelectedYearHave1099Form =
            state.taxForms1099.any { it.year == selected }
        val doesSelectedYearHave5498Form =
            state.taxForms5498.any { it.year == selected }
        setState {
            copy(
                doesSelectedYearHave1099Form = doesSelectedYearHave1099Form,
                doesSelectedYearHave5498Form = doesSelectedYearHave5498Form,
            )
        }
    }

    /**
     * Monthly statements never offer tax forms; for yearly ones a form of either type for the
     * selected year is enough.
     */
    private fun isTaxFormAvailable(): Boolean {
        val state = viewState.value
        return when {
            state.selectedStatementType == ScreenContract.StatementType.MONTHLY -> {
                false
            }

            else -> {
                state.doesSelectedYearHave1099Form ||
                    state.doesSelectedYearHave5498Form
            }
        }
    }

    /**
     * Uses its own error flag, showDeliverySettingsError, rather than showError, and resets it
     * before each attempt.
     */
    private fun openDeliverySettings() {
        setState { copy(isLoading = true, showDeliverySettingsError = false) }
        viewModelScope.launch {
            val destinationUrl =
                taxFormsAndStatementsUseCase.getManageDeliverySettingsUrl()
            // The settings URL from the interactor is exchanged for an SSO link, and the link is
            // opened as a URL effect rather than a document URI.
            val result = miscRepository.getSsoLink(destinationUrl)
            when (result) {
                is ConfirmResult.Success -> {
                    val data = result.data
                    setEffect {
                        ScreenEffectType.OpenUrlEffect(data)
                    }
                    setState { copy(isLoading = false) }
                }

                is ConfirmResult.Error -> {
                    setState { copy(isLoading = false, showDeliverySettingsError = true) }
                }

                else -> Unit
            }
        }
    }

    /**
     * The flags have to be updated first, because isTaxFormAvailable reads them from viewState.
     */
    private fun refreshDownloadState() {
        updateSelectedYearFlags()
        val taxFormAvailable = isTaxFormAvailable()
        setState { copy(isLoading = false, isTaxFormAvailable = taxFormAvailable) }
    }

    /**
     * Starting a new action hides any earlier general error.
     */
    private fun showLoading() {
        setState { copy(isLoading = true, showError = false) }
    }

    /**
     * Every failing download path ends here, so loading is always cleared when the error is shown.
     */
    private fun showError() {
        setState { copy(isLoading = false, showError = true) }
    }
}
