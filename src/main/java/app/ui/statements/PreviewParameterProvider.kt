package app.ui.statements

import app.main.AccountTypes as BillingModels
import app.ui.statements.ScreenContract.ScreenState
import app.ui.statements.ScreenContract.StatementType
import app.ui.statements.ScreenContract.TaxFormOption

/** The sample states that the tax forms screen's Preview (TaxForms.kt) starts from. */
enum class PreviewParameter { DEFAULT }

/**
 * Only DEFAULT exists, so states always holds exactly one state.
 */
class PreviewParameterProvider(private val parameter: PreviewParameter) {
    /**
     * The sample keeps selectedYear among availableYears and gives that year one 1099 and one 5498
     * form, in line with both has-form flags being true.
     */
    private val states = when (parameter) {
        PreviewParameter.DEFAULT -> listOf(
            ScreenState(
                isLoading = false, hasLoadError = false, isLoadingPdf = false,
                availableYears = listOf("2024", "2023"), selectedYear = "2024", dropdownMenuExpanded = false,
                statementTypes = StatementType.entries, selectedStatementType = StatementType.YEARLY,
                taxForms1099 = listOf(TaxFormOption("2024", 1)), taxForms5498 = listOf(TaxFormOption("2024", 2)),
                doesSelectedYearHave1099Form = true, doesSelectedYearHave5498Form = true, isTaxFormAvailable = true,
                isMonthlyStatement = false, currentYear = 2024, currentMonth = 6, showDeliverySettingsError = false,
                showError = false, months = BillingModels.Month.entries, isPreviousScreenDashboard = false,
            )
        )
    }

    /**
     * Index 0 is the only valid one; any other index throws IndexOutOfBoundsException.
     */
    operator fun get(index: Int): ScreenState = states[index]
}
