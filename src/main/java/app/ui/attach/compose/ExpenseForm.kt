/*
 * Builds the new-expense screen as stateless Compose UI: every composable reads one
 * ExpenseFormState snapshot and reports each user action as an ExpenseClaimAction through a single
 * callback, so all state changes happen outside this code and come back as a new state value.
 * expenseScreen lays out the top bar, a scrolling column of form sections (amount, provider,
 * dates, expense type, recipient, account number), then note, attachment and save controls. It
 * also shows the add-provider sheet and the camera and attachment dialogs. Which of these appear,
 * and whether the submit buttons are enabled, is decided only by flags in the state. The
 * attachment dialogs are emitted after the main column whether or not the error screen is shown.
 */
package app.ui.attach.compose

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewLightDark

import ixvora.n739h8.nZDmA2.R
import runtime.strings.StringDecoder
import app.format.FilterInputHelper
import app.expenses.ui.ExpenseItemMapper
import app.expenses.ui.ProviderAddressForm
import app.expenses.ui.ProviderFormHandlers
import app.ui.attach.compose.ExpenseClaimModels.ExpenseClaimAction
import app.ui.attach.compose.ExpenseClaimModels.ExpenseFormState
import app.ui.components.AmountField
import app.ui.components.DateFieldState
import app.ui.components.DateRangeLimit
import app.ui.components.DatePickerUi
import app.ui.components.ExposedDropdownField
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.LabeledButton
import app.ui.components.LabeledTextField
import app.ui.components.NavDialog
import com.mobile.app.ui.components.SearchField
import com.mobile.app.ui.components.SearchFieldState
import app.ui.components.SectionHeader
import app.ui.components.FormField
import app.ui.components.TextFieldParams
import app.ui.components.TopBar
import app.ui.components.ValidatedTextField
import app.ui.components.WidthSpacer
import app.ui.components.showReplenishSheet
import ixvora.n739h8.nZDmA2.ui.attachdocuments.AttachDocumentsDialogs
import ixvora.n739h8.nZDmA2.ui.attachdocuments.AttachmentSheetCallbacks
import ixvora.n739h8.nZDmA2.ui.attachdocuments.CameraPermissionState
import ixvora.n739h8.nZDmA2.ui.attachdocuments.PermissionResultCallbacks as PermissionCallbacks
import ixvora.n739h8.nZDmA2.ui.attachdocuments.RationaleCallbacks
import com.syvotix.app.ui.screens.documents.documentGrid
import ui.unavailable.ServiceUnavailableScreen
import ui.investmentcomponents.showErrorMessage
import app.ui.theme.AppTheme
import app.ui.theme.buttonHeight
import app.ui.theme.dateRowSpacing
import app.ui.theme.iconFontSize
import app.ui.theme.large
import app.ui.theme.lightOnSurfaceVariant
import app.ui.theme.line
import app.ui.theme.sectionSpacing
import app.ui.theme.small
import app.ui.theme.standard
import app.ui.theme.symbolFontFamily
import app.ui.theme.xxSmall

/**
 * Top-level new expense screen. Hosts the form sections, the add-provider sheet
 * and the attachment dialogs, and clears focus when the screen is tapped.
 */
@Composable
fun expenseScreen(
    state: State<ExpenseFormState>,
    onEventSent: (ExpenseClaimAction) -> Unit
) {
    // Routes the system back gesture to ResetForm, the same action the top bar's back arrow sends,
    // so both exits clear the form the same way.
    BackHandler {
        onEventSent(ExpenseClaimAction.ResetForm)
    }

    // Reading State.value here subscribes this composable to the state, so each new
    // ExpenseFormState recomposes the screen. The local name shadows the parameter, and every
    // later use of state means the snapshot.
    val state = state.value

    // The loading dialog is drawn on top of the form rather than in place of it, so the form stays
    // composed while loading is true.
    if (state.isLoading) {
        NavDialog()
    }

    // The host View is captured so that a tap anywhere on the screen can drop keyboard focus from
    // whichever text field holds it.
    val view = LocalView.current

    // The outer column fills the screen and owns the tap detector, so taps on empty space reach
    // it. Taps that child controls consume do not.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = large)
            .pointerInput(Unit) {
                // The Unit key keeps one gesture detector alive across recompositions instead of
                // restarting it each time the state changes.
                detectTapGestures {
                    view.clearFocus()
                }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.padding(horizontal = large)
        ) {
            // The top bar sits in its own padded column, so it stays visible above both the error
            // screen and the form.
            TopBar(
                title = stringResource(R.string.back),
                onBackClick = { onEventSent(ExpenseClaimAction.ResetForm) }
            )
        }

        // When isError is set, the error screen replaces the header and all form content, but the
        // add-provider sheet and dialogs below can still appear.
        if (state.isError) {
            ServiceUnavailableScreen()
        } else {
            SectionHeader(
                modifier = Modifier
                    .padding(horizontal = large),
                title = stringResource(R.string.new_expense)
            )

            showErrorMessage(
                visible = state.isError,
                modifier = Modifier.padding(horizontal = large),
            )
            // The scroll state is created here and passed down so the provider search field can
            // use the same ScrollState that scrolls this column.
            val expenseScrollState = rememberScrollState()
            // weight(1f) gives this column only the height left under the top bar and header, so
            // it scrolls inside that space instead of growing past the screen. The save buttons
            // scroll with the rest of the form.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(expenseScrollState)
                    .padding(horizontal = large),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                HeightSpacer(small)
                // The fields above the divider come from expenseContent, and the note, attachments
                // and buttons come after it. That is why the note field is not among the sections
                // in expenseContent.
                expenseContent(
                    di = state,
                    onEvent = onEventSent,
                    expenseScrollState = expenseScrollState
                )


                HeightSpacer(sectionSpacing)

                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = line,
                    color = MaterialTheme.colorScheme.outlineVariant
                )

                HeightSpacer(large)

                // Adds the note field, the documentation hint, the attach button and the linked
                // document list, in that order.
                attachmentSection(
                    state = state, onEvent = onEventSent
                )

                // showPayButton is false when the new expense is being attached to a document,
                // which leaves only the save-and-exit button.
                saveButtons(
                    isReimburseMode = state.isReimburseMode,
                    isSaveExpenseAllowed = state.isSubmitEnabled,
                    showPayButton = !state.isAttachNewExpenseToDocument,
                    onEvent = onEventSent
                )
            }
        }

        // Add-provider sheet
        if (state.showAddNewProvider) {
            // The sheet is shown only while showAddNewProvider is true. Dismissing it sends
            // ClearNewProvider, and saving sends AddNewProvider, so the temporary provider typed
            // into the sheet is either dropped or committed. Each address field reports its own
            // change action.
            showReplenishSheet(
                content = {
                    ProviderAddressForm(
                        title = stringResource(R.string.new_provider),
                        showExpandedAddProviderStateList = state.showExpandedAddProviderStateList,
                        tempProvider = state.tempProvider,
                        handlers = ProviderFormHandlers(
                            onProviderNameEntered = { onEventSent(ExpenseClaimAction.ProviderNameChanged(it)) },
                            onStreet1Entered = { onEventSent(ExpenseClaimAction.BillingAddressChanged(it)) },
                            onCityEntered = { onEventSent(ExpenseClaimAction.CityChanged(it)) },
                            onStateSelected = { onEventSent(ExpenseClaimAction.StateChanged(it)) },
                            onZipCodeEntered = { onEventSent(ExpenseClaimAction.ZipCodeChanged(it)) },
                            onStreet2Entered = { onEventSent(ExpenseClaimAction.BillingAddressSecondChanged(it)) },
                            onStateListExpended = { onEventSent(ExpenseClaimAction.ShowStateList) },
                            onSaveNewProvider = { onEventSent(ExpenseClaimAction.AddNewProvider) }
                        )
                    )
                },
                onDismissRequest = {
                    onEventSent(ExpenseClaimAction.ClearNewProvider)
                }
            )
        }
    }

    // Camera and attachment dialogs
    AttachDocumentsDialogs(
        cameraPermissionState = CameraPermissionState(
            isBottomSheetOpen = state.isAttachSheetOpen,
            checkForCameraPermission = state.isCameraPermissionRequested,
            showCameraPermissionRequiredDialog = state.showPermissionDeniedDialog,
            showCameraNotFoundDialog = state.isCameraUnavailable
        ),
        events = AttachmentSheetCallbacks(
            onDismiss = {
                onEventSent(ExpenseClaimAction.CloseAttachSheet)
            },
            onBrowseFiles = {
                onEventSent(ExpenseClaimAction.ConfirmCancel)
            },
            onDocuments = { onEventSent(ExpenseClaimAction.DismissDialog) },
            onTakePhoto = { onEventSent(ExpenseClaimAction.CheckCameraPermission) }
        ),
        permissionCallbacks = PermissionCallbacks(
            onGranted = { onEventSent(ExpenseClaimAction.SaveAllowedChanged(true)) },
            onDenied = { onEventSent(ExpenseClaimAction.SaveAllowedChanged(false)) }
        ),
        rationaleCallbacks = RationaleCallbacks(
            onAllow = { onEventSent(ExpenseClaimAction.ClearRecipient) },
            onCancel = { onEventSent(ExpenseClaimAction.DismissPermissionDeniedDialog) }
        ),
        onDismiss = { onEventSent(ExpenseClaimAction.DismissCameraUnavailableDialog) }
    )
}

// ---------------------------------------------------------------------------
// Expense form sections
// ---------------------------------------------------------------------------

@Composable
fun expenseContent(
    di: ExpenseFormState,
    onEvent: (ExpenseClaimAction) -> Unit,
    expenseScrollState: ScrollState
) {
    // The sections are emitted top to bottom in this order inside the caller's scrolling column,
    // and each adds its own trailing spacer.
    totalAmountSection(
        di = di,
        onEvent = onEvent
    )
    providerSection(
        di = di,
        onEvent = onEvent,
        expenseScrollState = expenseScrollState
    )
    addProviderButton(
        onEvent = onEvent
    )
    dateRangeSection(
        di = di,
        onEvent = onEvent
    )
    expenseTypeSection(
        di = di,
        onEvent = onEvent
    )
    recipientSection(
        di = di,
        onEvent = onEvent
    )
    accountNumberSection(
        di = di,
        onEvent = onEvent
    )
}

/**
 * Holds the total amount in a row taking half the available width. The field error appears only
 * while isTotalExpenseAmountBlank is set and the amount is still blank, so typing any character
 * clears it before the state flag changes. On focus loss, the lambda checks the amount from the
 * state snapshot of the last recomposition and may replace it through AmountChanged.
 */
@Composable
private fun totalAmountSection(
    di: ExpenseFormState,
    onEvent: (ExpenseClaimAction) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(0.5f)
            .padding(end = small)
    ) {
        AmountField(
            modifier = Modifier,
            labelText = stringResource(R.string.total_expense_amount),
            amount = di.totalExpenseAmount,
            errorMessage = if (di.isTotalExpenseAmountBlank && di.totalExpenseAmount.isBlank()) {
                stringResource(R.string.total_expense_amount_required)
            } else {
                StringDecoder.decode("YNf0a")
            },
            onValueChange = { onEvent(ExpenseClaimAction.AmountChanged(it)) },
            onFocusLost = {
                // Replaces an empty amount or one of the special values with the default amount
                if (di.totalExpenseAmount.isEmpty() ||
                    di.totalExpenseAmount == StringDecoder.decode("YNf0J") ||
                    di.totalExpenseAmount == StringDecoder.decode("YNf0K")
                ) {
                    onEvent(ExpenseClaimAction.AmountChanged(StringDecoder.decode("YNf0e")))
                }
            }
        )
    }
    HeightSpacer(large)
}

/**
 * The provider search field shows the selected provider after FilterInputHelper.filterOutStrings,
 * lists availableProviders as options, and shows the required-provider error only while
 * showErrorEnteredProvider is true. Typing sends InputChanged, and toggling the dropdown sends
 * ProviderInputDone.
 */
@Composable
private fun providerSection(
    di: ExpenseFormState,
    onEvent: (ExpenseClaimAction) -> Unit,
    expenseScrollState: ScrollState
) {
    SearchField(
        state = SearchFieldState(
            placeholder = stringResource(R.string.provider_search_placeholder),
            label = stringResource(R.string.provider),
            value = FilterInputHelper.filterOutStrings(di.selectedProvider),
            error = if (di.showErrorEnteredProvider) {
                stringResource(R.string.provider_required)
            } else {
                StringDecoder.decode("YNf0D")
            },
            options = di.availableProviders
        ),
        onValueChange = { onEvent(ExpenseClaimAction.InputChanged(it)) },
        onExpandToggle = { onEvent(ExpenseClaimAction.ProviderInputDone) },
        scrollState = expenseScrollState
    )
    HeightSpacer(xxSmall)
}

/**
 * The whole row, symbol and label together, is the tap target that opens the add-provider sheet.
 */
@Composable
private fun addProviderButton(
    onEvent: (ExpenseClaimAction) -> Unit
) {
    Column {
        Row(
            modifier = Modifier
                .padding(vertical = small)
                .clickable { onEvent(ExpenseClaimAction.ShowAddNewProvider) }
        ) {
            Text(
                text = StringDecoder.decode("YNf00"),
                color = MaterialTheme.colorScheme.tertiary,
                fontSize = iconFontSize,
                fontFamily = symbolFontFamily,
                style = MaterialTheme.typography.bodyMedium
            )
            WidthSpacer(small)
            Text(
                text = stringResource(R.string.add_new_provider),
                color = MaterialTheme.colorScheme.tertiary,
                style = MaterialTheme.typography.titleMedium
            )
        }
        HeightSpacer(large)
    }
}

/**
 * The two date pickers split the row equally through weight(1f). Neither is limited relative to
 * today (DateRangeLimit.NONE). Because the end picker's minimum date is the current dateOfService,
 * changing the service date moves that minimum on the next recomposition.
 */
@Composable
private fun dateRangeSection(
    di: ExpenseFormState,
    onEvent: (ExpenseClaimAction) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        DatePickerUi(
            modifier = Modifier.weight(1f),
            datePickerData = DateFieldState(
                labelText = stringResource(R.string.date_of_service),
                dateValue = di.dateOfService,
                todayAsRangeLimit = DateRangeLimit.NONE
            ),
            onDateChange = { onEvent(ExpenseClaimAction.DateChanged(it)) }
        )
        WidthSpacer(standard)
        // The end date cannot be earlier than the date of service
        DatePickerUi(
            modifier = Modifier.weight(1f),
            datePickerData = DateFieldState(
                labelText = stringResource(R.string.end_date_optional),
                dateValue = di.endDateOfService,
                todayAsRangeLimit = DateRangeLimit.NONE,
                placeHolder = stringResource(R.string.date_picker_placeholder),
                customMinDateRange = di.dateOfService
            ),
            onDateChange = { onEvent(ExpenseClaimAction.EndDateChanged(it)) }
        )
    }
    HeightSpacer(dateRowSpacing)
}

/**
 * Menu entries are built from expenseTypes. Each key is the type name with one substring replaced
 * by the localized dependent-care text, or an empty string when expenseType is null. Each value is
 * the label from ExpenseItemMapper. associate keeps the last entry when two types produce the same
 * key, so duplicates show only once. Opening the menu sends ShowExpenseTypeSelector, and expansion
 * follows showExpandedExpenseTypes.
 */
@Composable
private fun expenseTypeSection(
    di: ExpenseFormState,
    onEvent: (ExpenseClaimAction) -> Unit
) {
    ExposedDropdownField(
        dropDownMenuTextResources = FormField(
            placeholderValueId = R.string.select_an_expense_type,
            value = di.selectedExpenseType,
            label = stringResource(R.string.expense_type)
        ),
        menuItems = di.expenseTypes.associate { type ->
            type.expenseType?.replace(
                StringDecoder.decode("YNf0B"),
                stringResource(R.string.dependent_care)
            ).orEmpty() to ExpenseItemMapper.toExpenseTypeLabel(type.expenseType)
        },
        onMenuItemSelected = { onEvent(ExpenseClaimAction.ExpenseTypeChanged(it)) },
        expanded = di.showExpandedExpenseTypes,
        onExpandedChange = { onEvent(ExpenseClaimAction.ShowExpenseTypeSelector) }
    )
    HeightSpacer(large)
}

/**
 * Each dependent's name, or an empty string when it is null, becomes a menu key, and every key
 * maps to the same value. Dependents sharing a name collapse into one entry because associate
 * keeps only the last pair per key.
 */
@Composable
private fun recipientSection(
    di: ExpenseFormState,
    onEvent: (ExpenseClaimAction) -> Unit
) {
    ExposedDropdownField(
        dropDownMenuTextResources = FormField(
            placeholderValueId = R.string.select_a_recipient,
            value = di.selectedRecipient,
            label = stringResource(R.string.recipient)
        ),
        menuItems = di.dependents.associate { recipient ->
            recipient.name.orEmpty() to StringDecoder.decode("YNf0T")
        },
        onMenuItemSelected = { onEvent(ExpenseClaimAction.RecipientChanged(it)) },
        expanded = di.showExpandedRecipientList,
        onExpandedChange = { onEvent(ExpenseClaimAction.ShowRecipientSelector) }
    )
    HeightSpacer(large)
}

/**
 * The optional account number is passed straight through. The state's value is shown, and every
 * edit sends AccountNumberChanged.
 */
@Composable
private fun accountNumberSection(
    di: ExpenseFormState,
    onEvent: (ExpenseClaimAction) -> Unit
) {
    ValidatedTextField(
        params = TextFieldParams(
            labelText = stringResource(R.string.your_account_number_with_provider_optional),
            inputValue = di.accountNumberWithProvider,
            onTextChanged = { onEvent(ExpenseClaimAction.AccountNumberChanged(it)) }
        )
    )
}

/**
 * Called from attachmentSection rather than expenseContent, so the note field appears below the
 * divider.
 */
@Composable
private fun noteSection(
    di: ExpenseFormState,
    onEvent: (ExpenseClaimAction) -> Unit
) {
    LabeledTextField(
        labelText = stringResource(R.string.note_optional),
        value = di.note,
        onValueChange = { onEvent(ExpenseClaimAction.NoteChanged(it)) }
    )
}

/**
 * Both buttons share one enabled flag, isSaveExpenseAllowed. Save-and-exit sends SaveExpense. The
 * second button sends SubmitExpense, and its label depends on isReimburseMode: for example, with
 * reimburse mode on it reads save-and-reimburse-me, and otherwise save-and-pay.
 */
@Composable
private fun saveButtons(
    isReimburseMode: Boolean,
    isSaveExpenseAllowed: Boolean,
    showPayButton: Boolean,
    onEvent: (ExpenseClaimAction) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = small, bottom = standard),
        verticalArrangement = Arrangement.Center
    ) {
        LabeledButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.new_expense_save_and_exit),
            enabled = isSaveExpenseAllowed,
            onClick = { onEvent(ExpenseClaimAction.SaveExpense) }
        )
        if (showPayButton) {
            HeightSpacer(small)
            IconOutlinedButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(
                    if (isReimburseMode) {
                        R.string.new_expense_save_and_reimburse_me
                    } else {
                        R.string.new_expense_save_and_pay
                    }
                ),
                isEnabled = isSaveExpenseAllowed,
                onClick = { onEvent(ExpenseClaimAction.SubmitExpense) }
            )
        }
    }
}


/**
 * The attach button only sends OpenAttachSheet, and the sheet itself is shown by expenseScreen
 * from isAttachSheetOpen. The linked documents listed below come from state.linkedDocuments.
 */
@Composable
private fun attachmentSection(
    state: ExpenseFormState,
    onEvent: (ExpenseClaimAction) -> Unit
) {
    noteSection(di = state, onEvent = onEvent)
    HeightSpacer(standard)
    requiredInfoText()
    HeightSpacer(standard)
    OutlinedButton(
        onClick = { onEvent(ExpenseClaimAction.OpenAttachSheet) },
        modifier = Modifier.height(buttonHeight),
        border = BorderStroke(line, MaterialTheme.colorScheme.secondary),
        content = { Text("Attach Receipt") }
    )
    documentList(state = state, onEvent = onEvent)
}


/**
 * Shows a bold heading and then an indented list of the elements that documentation must contain,
 * both taken from string resources.
 */
@Composable
private fun requiredInfoText() {
    Text(
        text = stringResource(R.string.required_information_for_valid_documentation),
        modifier = Modifier.fillMaxWidth(),
        color = lightOnSurfaceVariant,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.bodyMedium
    )
    HeightSpacer(xxSmall)
    Text(
        text = stringResource(R.string.required_information_for_valid_documentation_elements),
        modifier = Modifier.fillMaxWidth()
            .padding(start = small),
        color = lightOnSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium
    )
}


/**
 * Renders linkedDocuments as a list instead of a grid, and tapping a document sends DocumentLinked
 * with that document.
 */
@Composable
private fun documentList(
    state: ExpenseFormState,
    onEvent: (ExpenseClaimAction) -> Unit
) {
    documentGrid(
        documents = state.linkedDocuments,
        onDocumentClicked = { doc -> onEvent(ExpenseClaimAction.DocumentLinked(doc)) },
        isGridLayout = false
    )
}

// ---------------------------------------------------------------------------
// Preview
// ---------------------------------------------------------------------------

@PreviewLightDark
@Composable
fun expenseFormPreview() {
    // The preview uses a default ExpenseFormState and a no-op callback, so controls render but
    // taps change nothing.
    AppTheme {
        // The remembered mutableStateOf supplies the State wrapper that expenseScreen expects in
        // place of a real state holder.
        expenseScreen(
            state = remember { mutableStateOf(ExpenseFormState()) },
            onEventSent = {}
        )
    }
}
