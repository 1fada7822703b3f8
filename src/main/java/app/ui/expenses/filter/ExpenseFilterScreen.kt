/*
 * Renders an expense filter screen in Compose from one view state and reports every user
 * interaction as a FilterAction through a single onEventSent callback, so none of these
 * composables change state themselves. ExpenseFilterScreen reads the state once per recomposition.
 * It then shows a loading dialog, a service-unavailable view, or the scrollable filter sections,
 * with a fixed reset/apply row below. Each chip section takes its options from
 * state.filterOptions. A chip is marked selected when the section's selected set contains it, or
 * when that set is empty and the chip is the section's all value. Both system back and the top
 * bar's back arrow send ClearFilters.
 */
@file:OptIn(ExperimentalLayoutApi::class)

package app.ui.expenses.filter

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes as BillingModels
import app.ui.components.AmountFilterSection
import app.ui.components.AssistChipContent
import app.ui.components.DatePickerUi
import app.ui.components.DateFieldState
import app.ui.components.ErrorMessageState
import app.ui.components.HeightSpacer
import app.ui.components.NavDialog
import app.ui.components.ResetApplyRow
import app.ui.components.SectionHeader
import app.ui.components.TitleLabel
import app.ui.components.TopBar
import app.ui.components.WidthSpacer
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/**
 * Number of provider chips shown while the list is collapsed; it also decides whether the toggle
 * appears and sets the count shown in its label.
 */
private const val NUMBER_OF_PROVIDERS_FIRST_SHOW = 6

/**
 * Shows provider chips in a wrapping row, cut to the first few unless showMoreProvider is true,
 * plus a toggle when some chips are hidden.
 */
@Composable
fun ProviderSection(
    state: ExpenseFilterModels.FilterViewStateData,
    onEventSent: (ExpenseFilterModels.FilterAction) -> Unit
) {
    // When no provider chips are available, nothing is drawn, not even the title.
    val providerList = state.filterOptions.availableProviderChips
    if (providerList.isNotEmpty()) {
        TitleLabel(stringResource(R.string.provider))
        FlowRow {
            // take keeps list order and returns every element when the list has six or fewer
            // entries, so a short list looks the same collapsed or expanded.
            val list = if (state.showMoreProvider) providerList
            else providerList.take(NUMBER_OF_PROVIDERS_FIRST_SHOW)
            // With nothing in selectedProvider, only the chip equal to the ALL value reads as
            // selected; once a provider is chosen, only chips in the set do. The trailing false
            // goes positionally to AssistChipContent's third parameter.
            list.forEach { label ->
                AssistChipContent(
                    labelText = label,
                    isSelected = (state.filterOptions.selectedProvider.isEmpty() && label == BillingModels.AllChipValue.ALL.value)
                            || state.filterOptions.selectedProvider.contains(label),
                    false
                ) {
                    // Only the tapped label is sent; whatever handles ProviderChanged decides how
                    // the selected set changes.
                    onEventSent(ExpenseFilterModels.FilterAction.ProviderChanged(label))
                }
            }
        }
        // The toggle shows only when chips would be hidden, so with exactly six providers there is
        // none.
        if (providerList.size > NUMBER_OF_PROVIDERS_FIRST_SHOW) {
            // Sends the inverse of the current flag; the list expands or collapses only after the
            // updated state comes back.
            TextButton(
                onClick = {
                    onEventSent(
                        ExpenseFilterModels.FilterAction.ShowMoreToggled(!state.showMoreProvider)
                    )
                },
                contentPadding = PaddingValues(0.dp)
            ) {
                // The string resource is used as a format pattern filled with the hidden count,
                // e.g. 10 providers gives 10 - 6 = 4. That number is passed whether the label
                // reads as show more or show less.
                Text(
                    text = String.format(
                        stringResource(if (state.showMoreProvider) R.string.show_less else R.string.show_more),
                        providerList.size - NUMBER_OF_PROVIDERS_FIRST_SHOW
                    ),
                    color = colorResource(R.color.message_count_badge_color),
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
    }
}

/**
 * Same chip pattern as the provider section for statuses, but every chip is always shown and there
 * is no toggle.
 */
@Composable
fun StatusSection(
    state: ExpenseFilterModels.FilterViewStateData,
    onEventSent: (ExpenseFilterModels.FilterAction) -> Unit
) {
    if (state.filterOptions.availableStatusChips.isNotEmpty()) {
        TitleLabel(stringResource(R.string.status))
        FlowRow {
            state.filterOptions.availableStatusChips.forEach { label ->
                AssistChipContent(
                    labelText = label,
                    isSelected = (state.filterOptions.selectedStatus.isEmpty() && label == BillingModels.AllChipValue.ALL.value)
                            || state.filterOptions.selectedStatus.contains(label),
                    false
                ) {
                    // Only the tapped status label is sent; the handler of StatusChanged updates
                    // the selected set.
                    onEventSent(ExpenseFilterModels.FilterAction.StatusChanged(label))
                }
            }
        }
    }
}

@Composable
fun AttachmentSection(
    state: ExpenseFilterModels.FilterViewStateData,
    onEventSent: (ExpenseFilterModels.FilterAction) -> Unit
) {
    // Attachment chips treat AttachmentFilter.ALL as their all value, not AllChipValue.ALL, so the
    // two enums must keep matching labels for selection to show correctly.
    if (state.filterOptions.availableDocumentsChips.isNotEmpty()) {
        TitleLabel(stringResource(R.string.attachments))
        FlowRow {
            state.filterOptions.availableDocumentsChips.toList().forEach { label ->
                AssistChipContent(
                    labelText = label,
                    isSelected = (state.filterOptions.selectedDocuments.isEmpty() && label == BillingModels.AttachmentFilter.ALL.value)
                            || state.filterOptions.selectedDocuments.contains(label),
                    false
                ) {
                    // Only the tapped attachment label is sent as AttachmentChanged.
                    onEventSent(ExpenseFilterModels.FilterAction.AttachmentChanged(label))
                }
            }
        }
    }
}

/**
 * Unlike the chip sections, this one is always drawn. It holds two date fields, each weighted 1f
 * so they split the row around the spacer, followed by one chip per DateRange entry.
 */
@Composable
private fun DateRangeSection(
    state: ExpenseFilterModels.FilterViewStateData,
    onEventSent: (ExpenseFilterModels.FilterAction) -> Unit
) {
    TitleLabel(stringResource(R.string.date_text))
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The From field is bounded by customMinDateRange and customMaxDateRange. Its error text
        // is the invalid-range message only while showInvalidDateRangeError is true; otherwise a
        // decoded string is passed. Its changes go out as DateChanged while the To field sends
        // DateInputChanged, so the handler tells the fields apart by action type.
        DatePickerUi.DatePicker(
            modifier = Modifier.weight(1f),
            datePickerData = DateFieldState(
                labelText = stringResource(R.string.from),
                dateValue = state.filterOptions.expensesFromDate,
                StringDecoder.decode("YN1YO"),
                customMinDateRange = state.filterOptions.customMinDateRange,
                customMaxDateRange = state.filterOptions.customMaxDateRange
            ),
            onDateChange = {
                onEventSent(ExpenseFilterModels.FilterAction.DateChanged(it))
            },
            errorInfo = ErrorMessageState(
                if (state.showInvalidDateRangeError) stringResource(R.string.invalid_range_error) else StringDecoder.decode(
                    "YN1Yb"
                )
            )
        )
        // Fixed gap between the two weighted date fields.
        WidthSpacer(Dimens.standard)
        // The To field's lower bound is the current From date, so it cannot pick a day before the
        // start. It shares the error flag with the From field but only shows an error border, not
        // a message.
        DatePickerUi.DatePicker(
            modifier = Modifier.weight(1f),
            datePickerData = DateFieldState(
                labelText = stringResource(R.string.to),
                dateValue = state.filterOptions.expensesToDate,
                StringDecoder.decode("YN1YU"),
                customMinDateRange = state.filterOptions.expensesFromDate,
                customMaxDateRange = state.filterOptions.customMaxDateRange
            ),
            onDateChange = {
                onEventSent(ExpenseFilterModels.FilterAction.DateInputChanged(it))
            },
            errorInfo = ErrorMessageState(showErrorBorderColor = state.showInvalidDateRangeError)
        )
    }
    // One chip per DateRange entry in declaration order, each labelled by resolving its id as a
    // string resource. At most one chip is selected: the one equal to selectedDateRange.
    FlowRow {
        BillingModels.DateRange.entries.forEach { range ->
            val name = stringResource(range.id)
            AssistChipContent(
                labelText = name,
                isSelected = state.filterOptions.selectedDateRange == range,
                false
            ) {
                // Picking a range chip sends the enum value itself, not its label.
                onEventSent(ExpenseFilterModels.FilterAction.DateRangeChanged(range))
            }
        }
    }
}

/**
 * Chips for expense types, using the same all-value selection rule as the other chip sections.
 */
@Composable
fun ExpenseTypeSection(
    state: ExpenseFilterModels.FilterViewStateData,
    onEventSent: (ExpenseFilterModels.FilterAction) -> Unit
) {
    if (state.filterOptions.availableExpensesTypesChips.isNotEmpty()) {
        TitleLabel(stringResource(R.string.expense_type))
        FlowRow {
            state.filterOptions.availableExpensesTypesChips.forEach { label ->
                AssistChipContent(
                    labelText = label,
                    isSelected = (state.filterOptions.selectedExpensesTypes.isEmpty() && label == BillingModels.AllChipValue.ALL.value)
                            || state.filterOptions.selectedExpensesTypes.contains(label),
                    false
                ) {
                    // Sends the tapped type label as TypeChanged.
                    onEventSent(ExpenseFilterModels.FilterAction.TypeChanged(label))
                }
            }
        }
    }
}

/**
 * Chips for patient or recipient, hidden entirely when no options are available.
 */
@Composable
fun PatientRecipientSection(
    state: ExpenseFilterModels.FilterViewStateData,
    onEventSent: (ExpenseFilterModels.FilterAction) -> Unit
) {
    if (state.filterOptions.availablePatientRecipientChips.isNotEmpty()) {
        TitleLabel(stringResource(R.string.patient_recipient))
        FlowRow {
            state.filterOptions.availablePatientRecipientChips.forEach { label ->
                AssistChipContent(
                    labelText = label,
                    isSelected = (state.filterOptions.selectedPatientRecipient.isEmpty() && label == BillingModels.AllChipValue.ALL.value)
                            || state.filterOptions.selectedPatientRecipient.contains(label),
                    false
                ) {
                    // Sends the tapped label as PatientRecipientChanged.
                    onEventSent(ExpenseFilterModels.FilterAction.PatientRecipientChanged(label))
                }
            }
        }
    }
}

@Composable
fun ExpenseFilterScreen(
    state: State<ExpenseFilterModels.FilterViewStateData>,
    onEventSent: (ExpenseFilterModels.FilterAction) -> Unit
) {
    // Reading the value once gives every section the same snapshot during this composition.
    val stateValue = state.value
    // Intercepts system back while this screen is composed, sending the same ClearFilters as the
    // top bar so both exits behave alike.
    BackHandler {
        onEventSent(ExpenseFilterModels.FilterAction.ClearFilters)
    }
    // While loading, only NavDialog is composed; the sections and the reset/apply row are absent.
    if (stateValue.isLoading) {
        NavDialog()
    } else {
        Column(
            Modifier
                .fillMaxSize()
                .padding(vertical = Dimens.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Weight 1f makes this column take all height left after the divider and bottom row,
            // which keeps reset/apply pinned at the bottom.
            Column(
                Modifier
                    .padding(horizontal = Dimens.large)
                    .fillMaxSize()
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                TopBar(
                    title = stringResource(R.string.expenses),
                    onBackClick = { onEventSent(ExpenseFilterModels.FilterAction.ClearFilters) }
                )
                SectionHeader(title = stringResource(R.string.filter_results))
                // The weight plus verticalScroll limits scrolling to the sections, so the top bar
                // and header stay in place.
                Column(
                    Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // An unavailable service replaces every section but keeps the header and the
                    // reset/apply row.
                    if (stateValue.isServiceUnavailable) {
                        ServiceUnavailableScreen()
                    } else {
                        ExpenseTypeSection(stateValue, onEventSent)
                        HeightSpacer(Dimens.standard)
                        DateRangeSection(stateValue, onEventSent)
                        HeightSpacer(Dimens.standard)
                        PatientRecipientSection(stateValue, onEventSent)
                        HeightSpacer(Dimens.standard)
                        ProviderSection(stateValue, onEventSent)
                        HeightSpacer(Dimens.standard)
                        val expensesList = stateValue.expensesList
                        // Smallest expenseAmount among the loaded expenses, e.g. amounts 12, 5 and
                        // 30 give 5; it is null when the list is null or empty.
                        val minAmount = expensesList?.minByOrNull { it.expenseAmount }?.expenseAmount
                        // The four callbacks map to four actions: the from input to SearchChanged,
                        // the to input to RangeFinished, the slider to AmountInputChanged and the
                        // chips to AmountRangeChanged.
                        AmountFilterSection(
                            viewState = stateValue,
                            minValue = minAmount,
                            onFromChanged = {
                                onEventSent(ExpenseFilterModels.FilterAction.SearchChanged(it))
                            },
                            onToChanged = {
                                onEventSent(ExpenseFilterModels.FilterAction.RangeFinished(it))
                            },
                            onSliderChanged = {
                                onEventSent(ExpenseFilterModels.FilterAction.AmountInputChanged(it))
                            },
                            onChipSelected = {
                                onEventSent(ExpenseFilterModels.FilterAction.AmountRangeChanged(it))
                            }
                        )
                        HeightSpacer(Dimens.standard)
                        StatusSection(stateValue, onEventSent)
                        HeightSpacer(Dimens.standard)
                        AttachmentSection(stateValue, onEventSent)
                    }
                }
            }
            // Thin shadowed strip that separates the scrolling sections from the bottom row.
            Box(Modifier
                .fillMaxWidth()
                .shadow(3.dp)
                .padding(.5.dp))
            Column(
                Modifier
                    .padding(horizontal = Dimens.large)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Reset sends ResetFilters and Apply sends ApplyFilters; neither one closes the
                // screen from here.
                ResetApplyRow(
                    onReset = { onEventSent(ExpenseFilterModels.FilterAction.ResetFilters) },
                    onApply = { onEventSent(ExpenseFilterModels.FilterAction.ApplyFilters) }
                )
            }
        }
    }
}
