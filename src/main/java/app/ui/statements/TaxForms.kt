package app.ui.statements

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MultiChoiceSegmentedButtonRow
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ixvora.n739h8.nZDmA2.R.string as StringRes
import app.ui.components.Banner
import app.ui.components.ExposedDropdownField
import app.ui.components.FormField
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.IconType
import app.ui.components.NavDialog
import app.ui.components.OnDownloadComplete
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.components.WidthSpacer
import app.ui.statements.ScreenContract.ScreenEvent
import app.ui.statements.ScreenContract.ScreenState
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

@Composable
private fun EmptyFormsContent(modifier: Modifier) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title text composable
        Text(
            text = stringResource(StringRes.no_forms_or_documents_to_display),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold
        )
        HeightSpacer(Dimens.standard)

        // Your forms text composable
        Text(
            text = stringResource(StringRes.your_forms_and_statements_appear_here),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge
        )
        HeightSpacer(Dimens.standard)

        // New tax forms statements text composable
        Text(
            text = stringResource(StringRes.tax_forms_new_account_explanation),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge
        )
        HeightSpacer(Dimens.standard)
    }
}

/**
 * Composable function that renders the year selection dropdown and statement type selector
 * for the Tax Forms screen.
 *
 * This composable handles:
 * - Displaying the year selector dropdown and the statement type selector (Monthly/Yearly)
 *   when years are available
 * - Displaying unexpected error banner when needed
 *
 * @param state The current state of the screen containing year and statement type information
 * @param scrollState The state holder for vertical scrolling
 * @param onEvent Callback function to handle user interactions and state changes
 */
@Composable
private fun YearSelector(state: ScreenState, scrollState: ScrollState, onEvent: (ScreenEvent) -> Unit) {
    // Both the year dropdown and the statement type selector are hidden when no years are
    // available. The error banner below is still shown on its own flag.
    if (state.availableYears.isNotEmpty()) {
        val coroutineScope = rememberCoroutineScope()

        // Year dropdown
        ExposedDropdownField(
            dropDownMenuTextResources = FormField(StringRes.select_a_year, state.selectedYear, stringResource(StringRes.tax_year)),
            menuItems = state.availableYears.associateWith { StringDecoder.decode("YNB0L") },
            onMenuItemSelected = {
                onEvent(ScreenEvent.YearSelected(it))
                coroutineScope.launch { scrollState.animateScrollTo(0) }
            },
            expanded = state.dropdownMenuExpanded,
            onExpandedChange = { onEvent(ScreenEvent.DropdownToggled) }
        )

        // White space
        HeightSpacer(Dimens.standard)

        // Monthly/Annually statement selector
        StatementTypeSelector(state, onEvent, modifier = Modifier.fillMaxWidth(), scrollState)

        // White space
        HeightSpacer(Dimens.standard)
    }

    // Unexpected error banner
    if (state.showError) {
        Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(StringRes.unexpected_error_message))
        )
        HeightSpacer(Dimens.small)
    }
}

@Composable
private fun InfoDialog(onEventSent: (ScreenEvent) -> Unit) {
    // The dialog has no confirm action. Tapping outside it and pressing OK both send the same
    // dismiss event.
    AlertDialog(
        onDismissRequest = { onEventSent(ScreenEvent.InfoDialogDismissed) },
        confirmButton = {},
        dismissButton = { TextButton(onClick = { onEventSent(ScreenEvent.InfoDialogDismissed) }) {
            Text(stringResource(StringRes.dialog_okay))
        } },
        title = { Text(stringResource(StringRes.hsa_year_end_statements)) },
        text = { Text(stringResource(StringRes.hsa_year_end_statement_description)) },
        containerColor = MaterialTheme.colorScheme.surfaceVariant
    )
}

/**
 * Preview of the Tax Forms screen wrapped in AppTheme.
 */
@Composable
fun Preview() {
    AppTheme {
        // The preview keeps its own mutable state and applies only the events listed below, so the
        // dropdown, year, statement type and dialog can be tried out interactively. Any other
        // event is ignored.
        val screenState = remember { mutableStateOf(PreviewParameterProvider(PreviewParameter.DEFAULT)[0]) }
        TaxFormsScreen(screenState = screenState) { e ->
            when (e) {
                is ScreenEvent.StatementTypeSelected -> screenState.value = screenState.value.copy(selectedStatementType = e.statementType)
                is ScreenEvent.YearSelected -> screenState.value = screenState.value.copy(dropdownMenuExpanded = false, selectedYear = e.year)
                // In the preview, dismissing the dropdown only collapses it and leaves the
                // selected year as it was.
                ScreenEvent.DropdownToggled -> screenState.value = screenState.value.copy(dropdownMenuExpanded = false)
                // This toggles showInfoDialog rather than setting it to false. It closes the
                // dialog because the event is only sent while the dialog is shown.
                ScreenEvent.InfoDialogDismissed -> screenState.value = screenState.value.copy(showInfoDialog = !screenState.value.showInfoDialog)
                else -> {}
            }
        }
    }
}

/**
 * Composable that renders a row of segmented buttons for selecting statement types.
 * Provides options for current statement selection between monthly and yearly views.
 *
 * @param state The current screen state containing statement type information
 * @param onEventSent Callback for handling statement type selection events
 * @param modifier Modifier for the composable
 * @param scrollState Scrolled back to the top when a statement type is selected
 */
@Composable
private fun StatementTypeSelector(
    state: ScreenState,
    onEventSent: (ScreenEvent) -> Unit,
    modifier: Modifier,
    scrollState: ScrollState
) {
    val scope = rememberCoroutineScope()
    MultiChoiceSegmentedButtonRow(
        modifier = modifier
    ) {
        // The index and the list size are passed to itemShape so that only the first and last
        // buttons get rounded outer corners. The button is checked only when its type equals
        // selectedStatementType, so at most one of them shows as selected.
        state.statementTypes.forEachIndexed { index, statementType ->
            SegmentedButton(
                checked = statementType == state.selectedStatementType,
                onCheckedChange = {
                    scope.launch { scrollState.animateScrollTo(0) }
                    onEventSent(ScreenEvent.StatementTypeSelected(statementType))
                },
                shape = SegmentedButtonDefaults.itemShape(index, state.statementTypes.size),
                colors = SegmentedButtonDefaults.colors().copy(
                    activeContainerColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    activeContentColor = MaterialTheme.colorScheme.primary,
                    activeBorderColor = MaterialTheme.colorScheme.primary,
                    inactiveContainerColor = MaterialTheme.colorScheme.background,
                    inactiveContentColor = MaterialTheme.colorScheme.primary,
                    inactiveBorderColor = MaterialTheme.colorScheme.primary
                ),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
                label = { StatementTypeLabel(statementType) }
            )
        }
    }
}

@Composable
private fun MonthlyStatementsList(modifier: Modifier, state: ScreenState, scrollState: ScrollState, onEvent: (ScreenEvent) -> Unit) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When no year is selected, a fallback string is formatted into the title in its place.
        Text(
            text = String.format(stringResource(StringRes.label_monthly_statements), state.selectedYear ?: StringDecoder.decode("YNB0I")),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold
        )
        HeightSpacer(Dimens.large)
        // Only the month rows sit in this scrolling Column, and the title above stays fixed. The
        // scrollState is the one created in TaxFormsScreen, so the year and statement type
        // selectors can scroll this list back to the top.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            state.months.forEach { month ->
                // Current year: only months before the current month are listed
                // Any other year: every month is listed
                if (state.selectedYear?.toInt() == state.currentYear) {
                    if (state.currentMonth > month.number) {
                        listItem(String.format(StringDecoder.decode("YNB0T"), stringResource(month.value), state.selectedYear), ScreenEvent.DownloadMonthlyClicked(month), onEvent)
                    }
                } else {
                    listItem(String.format(StringDecoder.decode("YNB0T"), stringResource(month.value), state.selectedYear), ScreenEvent.DownloadMonthlyClicked(month), onEvent)
                }
            }
        }
    }
}

/**
 * Main composable that displays the Tax Forms and Statements screen.
 * Handles the display and interaction logic for viewing and downloading tax documents.
 *
 * Features:
 * - Year selection for tax forms
 * - Monthly/Yearly statement type selection
 * - Various tax forms display and download
 * - Electronic delivery settings management
 * - Support for different user states (new user, loading, error states)
 * - Service unavailability handling
 *
 * @param screenState Current state of the screen containing all UI-relevant data
 * @param onEvent Callback function to handle user interactions and state changes
 */
@Composable
fun TaxFormsScreen(
    screenState: State<ScreenState>,
    onEvent: (ScreenEvent) -> Unit
) {
    val state = screenState.value
    // The system back gesture sends the same BackClicked event as the top bar, so both paths are
    // handled in one place.
    BackHandler { onEvent(ScreenEvent.BackClicked) }

    // The loading dialog is drawn on top of the content rather than replacing it, so the screen
    // underneath stays composed while loading.
    if (state.isLoading) { NavDialog() }

    Column(
        modifier = Modifier
            .padding(Dimens.large)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top bar composable
        TopBar(title = stringResource(if (state.isPreviousScreenDashboard) StringRes.back else StringRes.profile)) {
            onEvent(ScreenEvent.BackClicked)
        }

        // Service Unavailable Screen
        if (state.hasLoadError) {
            // When the service is unavailable, it replaces everything below the top bar, including
            // the selectors, lists and delivery section. Back navigation still works.
            ServiceUnavailableScreen()
        } else {
            // Page title
            SectionHeader(
                title = stringResource(StringRes.profile_screen_tax_forms_and_statements),
                showAction = true
            ) { onEvent(ScreenEvent.TaxFormsSectionClicked) }

            // The scroll state is created here, above both YearSelector and the monthly list, so
            // that changing the year or statement type resets the visible list. If it were
            // remembered inside MonthlyStatementsList, the selectors would have nothing to scroll.
            val scrollState = rememberScrollState()

            // Year selection and statement type selector
            YearSelector(state, scrollState, onEvent)

            // The weight(1f) here gives the list area whatever height is left after the header and
            // selectors, so the electronic delivery section below stays on screen. Each list
            // inside then takes weight(1f) from this Column.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Specific forms composable
                if (state.isTaxFormAvailable) {
                    // Forms and statements display
                    YearlyStatementsList(Modifier.weight(1f), state, onEvent)
                } else if (state.isMonthlyStatement) {
                    // Forms and statements display
                    MonthlyStatementsList(Modifier.weight(1f), state, scrollState, onEvent)
                } else {
                    EmptyFormsContent(Modifier.weight(1f))
                }
            }

            // Mostly static composable
            ElectronicDeliverySection(state, onEvent)
        }
    }

    // Info dialog
    if (state.showInfoDialog) InfoDialog(onEvent)

    // Forwards completed downloads as events
    OnDownloadComplete { onEvent(ScreenEvent.DocumentDownloaded(it)) }
}

@Composable
private fun YearlyStatementsList(modifier: Modifier, state: ScreenState, onEvent: (ScreenEvent) -> Unit) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When no year is selected, a fallback string is formatted into the title in its place.
        Text(
            text = String.format(stringResource(StringRes.label_tax_forms), state.selectedYear ?: StringDecoder.decode("YNBYo")),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Medium
        )
        HeightSpacer(Dimens.large)

        // The 1099 and 5498 rows are enabled only when the selected year has that form. Otherwise
        // they show as not available and cannot be clicked.
        listItem(
            text = stringResource(StringRes.label_1099_sa),
            event = ScreenEvent.Download1099Clicked,
            onEvent = onEvent,
            conditionsToMeet = state.doesSelectedYearHave1099Form
        )

        listItem(
            text = stringResource(StringRes.label_5498_sa),
            event = ScreenEvent.Download5498Clicked,
            onEvent = onEvent,
            conditionsToMeet = state.doesSelectedYearHave5498Form
        )

        // The year-end statement row leaves conditionsToMeet at its default of true, so it is
        // always clickable.
        listItem(
            text = stringResource(StringRes.hsa_year_end_statement),
            event = ScreenEvent.DownloadYearlyClicked,
            onEvent = onEvent
        )

        // Always enabled regardless of existing 1099/5498
        listItem(
            text = stringResource(StringRes.faq_guide),
            event = ScreenEvent.DownloadFaqClicked,
            onEvent = onEvent
        )
    }
}

@Composable
internal fun DescriptionBlock(
    titleText: String,
    descriptionText: String,
    learnMoreUrl: String = StringDecoder.decode("YNB01")
) {
    // Title text composable
    Text(
        text = titleText,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleMedium,
    )
    HeightSpacer(Dimens.xxSmall)

    // Description composable
    Text(
        text = descriptionText,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyMedium,
    )
    // The learn-more line and the spacer above it are drawn only when learnMoreUrl is non-empty.
    if (learnMoreUrl.isNotEmpty()) {
        HeightSpacer(Dimens.xxSmall)

        // Learn more text composable
        Text(
            text = learnMoreUrl,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Composable that displays the electronic delivery settings section.
 * Provides information about paperless delivery options and access to settings management.
 *
 * Features:
 * - Go paperless information text
 * - Settings access button
 * - Error banner display when needed
 *
 * @param state Current screen state containing the error status
 * @param onEvent Callback for handling settings-related user interactions
 */
@Composable
private fun ElectronicDeliverySection(state: ScreenState, onEvent: (ScreenEvent) -> Unit) {
    // Electronic delivery header text composable
    Text(
        text = stringResource(StringRes.tax_statement_electronic_delivery),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.SemiBold
    )
    HeightSpacer(Dimens.small)

    // Electronic delivery description text composable
    Text(
        text = stringResource(StringRes.go_paperless_text),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyLarge
    )

    // Error banner composable
    if (state.showDeliverySettingsError) {
        HeightSpacer(Dimens.small)
        Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(StringRes.unexpected_error_message))
        )
    }
    HeightSpacer(Dimens.standard)

    // Button composable
    IconOutlinedButton(
        text = stringResource(StringRes.manage_delivery_settings),
        onClick = { onEvent(ScreenEvent.DeliverySettingsClicked) }
    )

    // White space
    HeightSpacer(Dimens.large)
}

@Composable
private fun listItem(
    text: String,
    event: ScreenEvent,
    onEvent: (ScreenEvent) -> Unit,
    conditionsToMeet: Boolean = true,
) {
    // A form that is not available gets no click handler at all, so its event can never be sent.
    // It is also drawn in the outline colour with the not-available wording, so the look and the
    // behaviour stay in step through this one flag.
    val modifier = if (conditionsToMeet) Modifier.clickable { onEvent(event) } else Modifier
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        HeightSpacer(Dimens.standard)

        Text(
            text = StringDecoder.decode("YNB0R"),
            color = if (conditionsToMeet) MaterialTheme.colorScheme.onSurfaceVariant
                else MaterialTheme.colorScheme.outline,
            fontSize = Dimens.iconStandard,
            fontFamily = AppTypography.tyrianFontFamily
        )
        WidthSpacer(Dimens.small)
        HeightSpacer(Dimens.standard)

        // Text
        Text(
            text =
                if (conditionsToMeet) text
                else String.format(stringResource(StringRes.form_not_available_yet), text),
            color = if (conditionsToMeet) MaterialTheme.colorScheme.onSurface
                else MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.bodyLarge
        )
    }
    HeightSpacer(Dimens.large)
}
