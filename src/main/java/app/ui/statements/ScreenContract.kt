package app.ui.statements

import android.net.Uri
import app.main.AccountTypes as BillingModels
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * Events, state and effects of the tax forms and statements screen (TaxFormsScreen), handled by
 * TaxStatementsViewModel and its host in app.ui.navigation.route.
 */
class ScreenContract {

    /**
     * entries lists YEARLY, then MONTHLY, and the sample's statementTypes use that order.
     */
    enum class StatementType { YEARLY, MONTHLY }

    enum class TaxFormType { TYPE_1099, TYPE_5498 }

    /** One tax form of a year, as the values endpoints list it. */
    data class TaxFormOption(val year: String, val id: Int)

    sealed class ScreenEvent : UiEvent {
        object BackClicked : ScreenEvent()
        object DownloadStarted : ScreenEvent()
        object DownloadFinished : ScreenEvent()
        /**
         * uri may be null, while OpenUriEffect needs a non-null Uri.
         */
        data class DocumentDownloaded(val uri: Uri?) : ScreenEvent()
        object DownloadFaqClicked : ScreenEvent()
        object DownloadYearlyClicked : ScreenEvent()
        /**
         * Only the monthly download carries its month; the yearly and tax form downloads carry
         * nothing.
         */
        data class DownloadMonthlyClicked(val month: BillingModels.Month) : ScreenEvent()
        object Download1099Clicked : ScreenEvent()
        object Download5498Clicked : ScreenEvent()
        object DeliverySettingsClicked : ScreenEvent()
        object DropdownToggled : ScreenEvent()
        data class YearSelected(val year: String) : ScreenEvent()
        data class StatementTypeSelected(val statementType: StatementType) : ScreenEvent()
        object TaxFormsSectionClicked : ScreenEvent()
        object InfoDialogDismissed : ScreenEvent()
    }

    /**
     * selectedYear may be null, unlike the year strings in availableYears. currentYear and
     * currentMonth are plain Ints: 2024 and 6 in the sample.
     */
    data class ScreenState(
        val isLoading: Boolean,
        val hasLoadError: Boolean,
        val isLoadingPdf: Boolean,
        val availableYears: List<String>,
        val selectedYear: String?,
        val dropdownMenuExpanded: Boolean,
        val statementTypes: List<StatementType>,
        val selectedStatementType: StatementType,
        val taxForms1099: List<TaxFormOption>,
        val taxForms5498: List<TaxFormOption>,
        val doesSelectedYearHave1099Form: Boolean,
        val doesSelectedYearHave5498Form: Boolean,
        val isTaxFormAvailable: Boolean,
        val isMonthlyStatement: Boolean,
        val currentYear: Int,
        val currentMonth: Int,
        val showDeliverySettingsError: Boolean,
        val showError: Boolean,
        val months: List<BillingModels.Month>,
        val isPreviousScreenDashboard: Boolean,
        val showInfoDialog: Boolean = false,
    ) : UiState

    /**
     * A sealed interface over one sealed class. OpenUrlEffect takes a string, while OpenUriEffect
     * takes an Android Uri.
     */
    sealed interface ScreenEffect : UiEffect {
        sealed class ScreenEffectType : ScreenEffect {
            object PopBackEffect : ScreenEffectType()
            data class OpenUrlEffect(val url: String) : ScreenEffectType()
            data class OpenUriEffect(val uri: Uri) : ScreenEffectType()
        }
    }
}
