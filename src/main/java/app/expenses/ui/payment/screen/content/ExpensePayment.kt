/*
 * Renders one expense as a Compose card on a pay or reimburse screen, with the date and id, the
 * amounts, the provider details, a pay-from list of accounts with amount inputs, and a
 * documentation section. expenseCard is the entry point. It hands the same ExpenseWithAccounts
 * model and one event callback down to every section. Each section reads its values from that
 * model and turns taps and typing into ExpenseAction values sent through the callback, so nothing
 * here keeps state and edits show only after the caller supplies an updated model. Reimburse mode
 * changes headings and hides the provider section, and an empty account list also hides the
 * provider and documentation sections and shows an error banner instead of accounts.
 */
package app.expenses.ui.payment.screen.content

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R.drawable as DrawableRes
import ixvora.n739h8.nZDmA2.R.string as StringRes

import app.format.UsStateLookup as StateCodes
import com.app.expenses.ui.payment.screen.content.PaymentContract as ExpenseReimbursementState
import app.format.ZipCodeFormatter
import runtime.strings.StringDecoder
import app.ui.common.TextFormatter
import app.ui.components.AmountField
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconType
import app.ui.components.OutlinedIconButton
import com.app.main.ui.components.TextFieldConfig as TextFieldParams
import app.ui.components.ValidatedTextField
import app.ui.components.WidthSpacer
import com.syvotix.app.ui.screens.documents.documentGrid
import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens

/**
 * Shows the payment note title on every call, framed by standard spacers above and below.
 */
@Composable
fun showPaymentNote(
    paymentByMailIs: Boolean
) {
    HeightSpacer(Dimens.getStandard())
    dividedText(
        text = stringResource(StringRes.provider_info_payment_note_title)
    )

    // providerSection passes isPrivate here, so private expenses get only the title and every
    // other expense also gets the description.
    if (!paymentByMailIs) {
        dividedText(
            text = stringResource(StringRes.provider_info_payment_note_description)
        )
    }
    HeightSpacer(Dimens.getStandard())
}

/**
 * Account-number field for the provider. Its value is read from expense.provider.accountNumber on
 * each recomposition rather than kept here, and every text change sends SetExpenseAccountNumber
 * tagged with this expense's id.
 */
@Composable
fun accountNumberField(
    expenseAndAccounts: ExpenseReimbursementState.ExpenseWithAccounts,
    onEvent: (action: ExpenseReimbursementState.ExpenseAction) -> Unit
) {
    HeightSpacer(Dimens.getMediumLarge())

    ValidatedTextField(
        params = TextFieldParams(
            labelText = stringResource(StringRes.your_account_number_with_provider_recommended),
            inputValue = expenseAndAccounts.expense.provider.accountNumber,
            onTextChanged = { accountNumber ->
                onEvent(
                    ExpenseReimbursementState.ExpenseAction.SetExpenseAccountNumber(
                        expenseId = expenseAndAccounts.expense.expenseId,
                        accountNumber = accountNumber
                    )
                )
            }
        )
    )
}

/**
 * Two-column summary of the unpaid amount and the payments made. Each half has weight 1f, so both
 * columns get equal width whatever the length of their text, and the second label always starts at
 * the midpoint.
 */
@Composable
fun amountSummaryRow(unpaidAmount: String, paymentsMade: String) {

    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            amountColumn(
                label = stringResource(StringRes.unpaid_amount),
                value = unpaidAmount
            )
        }
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            amountColumn(
                label = stringResource(StringRes.payments_made),
                value = paymentsMade
            )
        }
    }
}

/**
 * Design-time preview of one card built from the model's default instance, in reimburse mode, with
 * the delete icon hidden and all events discarded.
 */
@Preview
@Composable
fun Preview() {
    AppTheme {
        Surface(
            modifier = Modifier.fillMaxHeight().fillMaxWidth(),
        ) {
            HeightSpacer(Dimens.getStandard())
            expenseCard(
                expenseAndAccounts = ExpenseReimbursementState.ExpenseWithAccounts.defaultInstance(),
                isReimburseMode = true,
                isDeleteExpenseAllowed = false,
                onEventSent = {}
            )
            HeightSpacer(Dimens.getStandard())
        }
    }
}

/**
 * Top block of the card. It holds the date and id header with an optional delete icon, the
 * provider line, the patient name, the total, the unpaid and paid summary, and a closing divider.
 */
@Composable
private fun expenseDetails(
    expenseAndAccounts: ExpenseReimbursementState.ExpenseWithAccounts,
    isDeleteAllowed: Boolean,
    onEvent: (action: ExpenseReimbursementState.ExpenseAction) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            expenseHeader(
                date = expenseAndAccounts.expense.expenseDate,
                expenseID = expenseAndAccounts.expense.expenseId
            )
            // Inside a Row, a weighted Spacer takes all the leftover width, which pushes the icon
            // to the far end. The Spacer is added only when the icon is, so a card without
            // deletion leaves the header at its natural width.
            if (isDeleteAllowed) {
                Spacer(modifier = Modifier.weight(1f))
                // Tapping the icon sends ExpenseSelected carrying this expense's id.
                Icon(
                    painter = painterResource(DrawableRes.close_icon),
                    contentDescription = stringResource(StringRes.delete),
                    modifier = Modifier.clickable(
                        onClick = {
                            onEvent(ExpenseReimbursementState.ExpenseAction.ExpenseSelected(expenseAndAccounts.expense.expenseId))
                        }
                    )
                )
            }
        }

        HeightSpacer(Dimens.getSmall())

        // The label is the expense's type icon string, which labeledRow draws in an icon font. A
        // null icon leaves only the provider name.
        labeledRow(
            label = expenseAndAccounts.expense.expenseTypeIcon,
            value = expenseAndAccounts.expense.provider.name
        )

        HeightSpacer(Dimens.getSmall())

        // Goes through nonEmptyText, so an empty patient name takes no space at all.
        nonEmptyText(
            expenseAndAccounts.expense.patientName
        )

        HeightSpacer(Dimens.getSmall())

        // The headline total is formatted by formatAmount, unlike the summary below, which uses
        // the US formatter.
        Text(
            text = TextFormatter.formatAmount(expenseAndAccounts.expense.amount),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineMedium
        )

        HeightSpacer(Dimens.getSmall())

        // Both summary figures are formatted with at most two fraction digits before they reach
        // amountSummaryRow, which only displays strings.
        amountSummaryRow(
            unpaidAmount = TextFormatter.getUSFormattedAmount(
                amount = expenseAndAccounts.expense.unpaidAmount,
                maxFractionDigits = 2
            ),

            paymentsMade = TextFormatter.getUSFormattedAmount(
                amount = expenseAndAccounts.expense.paymentsMade,
                maxFractionDigits = 2
            )
        )

        HeightSpacer(Dimens.getStandard())

        HorizontalDivider(
            thickness = Dimens.getLine(),
            color = MaterialTheme.colorScheme.outlineVariant
        )
    }
}

/**
 * Entry point for one expense. The four sections are drawn in a fixed order: details, provider,
 * pay-from and attachments. The same model and callback go to each, and each section decides from
 * the model and isReimburseMode whether it appears.
 */
@Composable
fun expenseCard(
    expenseAndAccounts: ExpenseReimbursementState.ExpenseWithAccounts,
    isReimburseMode: Boolean,
    isDeleteExpenseAllowed: Boolean,
    onEventSent: (action: ExpenseReimbursementState.ExpenseAction) -> Unit
) {
    // The elevation reuses the small spacing dimension. The inner Box paints the surface-variant
    // background and the padding, so the content sits inset on that color.
    Card(
        elevation = CardDefaults.cardElevation(defaultElevation = Dimens.getSmall()),
    ) {
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surfaceVariant)
                .padding(Dimens.getStandard()),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                expenseDetails(
                    expenseAndAccounts = expenseAndAccounts,
                    isDeleteAllowed = isDeleteExpenseAllowed,
                    onEvent = onEventSent
                )
                providerSection(
                    isReimburseMode = isReimburseMode,
                    expenseAndAccounts = expenseAndAccounts,
                    onEvent = onEventSent
                )
                payFromSection(
                    expenseAndAccounts = expenseAndAccounts,
                    isReimburseMode = isReimburseMode,
                    onEvent = onEventSent
                )
                // The decoded tag string is handed to OutlinedIconButton as its icon, and the
                // localized text becomes the button label.
                attachmentsSection(
                    expenseAndAccounts = expenseAndAccounts,
                    tag = StringDecoder.decode("YNEm6"),
                    text = stringResource(StringRes.attach_document),
                    onEvent = onEventSent
                )
            }
        }
    }
    // This spacer sits outside the Card, so when cards are listed one after another it puts a gap
    // between them.
    HeightSpacer(Dimens.getLarge())
}


/**
 * One account's input line: the account name on the left half and an amount field on the right
 * half. Each change sends SetAmount with the expense id, the account id and the raw text as typed.
 * The text is not parsed here.
 */
@Composable
fun accountBalanceRow(
    account: ExpenseReimbursementState.AccountBalance,
    expenseAndAccounts: ExpenseReimbursementState.ExpenseWithAccounts,
    onEvent: (action: ExpenseReimbursementState.ExpenseAction) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            labelText(
                text = account.name
            )
        }
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            amountInput(
                value = account.enteredBalance,
                onValueChange = { payAmount ->
                    onEvent(
                        ExpenseReimbursementState.ExpenseAction.SetAmount(
                            expenseId = expenseAndAccounts.expense.expenseId,
                            accountId = account.accountId,
                            amount = payAmount
                        )
                    )
                }
            )
        }
    }
    // The warning relies only on the model's showExceedsAmount flag, and no comparison with the
    // unpaid amount is made in this function. The banner appears under the row with a medium-small
    // gap.
    if (account.showExceedsAmount) {

        HeightSpacer(Dimens.getMediumSmall())

        Banner(
            iconType = IconType.WARN,
            message = AnnotatedString(
                String.format(
                    stringResource(StringRes.the_amount_to_pay_is_greater_than_unpaid_amount)
                )
            )
        )

    }
}

/**
 * A full-width row with the Button role, showing an icon glyph and the edit-address label in the
 * tertiary color. A tap anywhere on the row sends one DeleteExpense action with this expense's id.
 */
@Composable
fun editProviderAddress(
    expenseID: String,
    onEvent: (action: ExpenseReimbursementState.ExpenseAction) -> Unit
) {
    Row(
        modifier = Modifier
            .clickable(
                role = Role.Button,
                onClick = {
                    onEvent(ExpenseReimbursementState.ExpenseAction.DeleteExpense(expenseID))
                },
            )
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The decoded string is drawn in the icon font family at the icon font size, so it renders
        // as a glyph rather than as words.
        Text(
            text = StringDecoder.decode("YNEop"),
            color = MaterialTheme.colorScheme.tertiary,
            fontSize = Dimens.getIconFontSize(),
            fontFamily = AppTypography.getTyrianFontFamily()
        )
        Text(
            text = stringResource(StringRes.edit_provider_address),
            modifier = Modifier
                .padding(
                    start = Dimens.getSmall()
                ),
            color = MaterialTheme.colorScheme.tertiary,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

/**
 * Text with a colored bar at its start. The IntrinsicSize.Min height makes the row only as tall as
 * its content, which lets the divider's fillMaxHeight match the text height. Without it,
 * fillMaxHeight would stretch the bar to the parent's full height.
 */
@Composable
fun dividedText(text: String) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier.height(IntrinsicSize.Min),
    ) {
        // The divider slot is as wide as the small dimension, but the line drawn in it has only
        // line thickness. Its color matches the text's surfaceTint.
        VerticalDivider(
            modifier = Modifier
                .fillMaxHeight()
                .width(Dimens.getSmall()),
            thickness = Dimens.getLine(),
            color = MaterialTheme.colorScheme.surfaceTint
        )
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .padding(start = Dimens.getStandard()),
            color = MaterialTheme.colorScheme.surfaceTint,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Account name text. The end padding keeps a long name from running into the amount field in the
 * other half of the row.
 */
@Composable
fun labelText(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .padding(end = Dimens.getStandard()),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.labelLarge
    )
}

/**
 * Amount field used for every account row. The semantics block exposes the test tag as a resource
 * id so that UI automation tools can find the field. The tag comes from AutomationIdHelper applied
 * to a decoded id, and the label and supporting texts are decoded strings as well.
 */
@Composable
fun amountInput(value: String, onValueChange: (String) -> Unit) {
    AmountField(
        amount = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .padding(bottom = Dimens.getSmall())
            .semantics(mergeDescendants = false) {
                // testTagsAsResourceId is experimental Compose UI API, so this opt-in is required
                // for the assignment to compile.
                @OptIn(ExperimentalComposeUiApi::class)
                testTagsAsResourceId = true
            }
            .testTag(
                tag = app.ui.common.AutomationIdHelper.createFullQualifierAutomationId(
                    id = StringDecoder.decode("YNE6v"),
                )
            ),
        labelText = StringDecoder.decode("YNE6R"),
        supportingText = StringDecoder.decode("YNE6z"),
    )
}

/**
 * Label and value split into equal halves. The label sits at the start in the outline color, and
 * the value is right-aligned with end padding. It is used for the available and after-payment
 * balances.
 */
@Composable
fun labeledValueRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.labelLarge
        )
        Text(
            text = value,
            modifier = Modifier
                .weight(1f)
                .padding(end = Dimens.getStandard()),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.labelLarge,
            textAlign = TextAlign.End
        )
    }
}

/**
 * Provider information block with a heading, the address or a missing-address banner, the payment
 * note and, for non-private expenses, the edit link and the account-number field. It ends with a
 * divider.
 */
@Composable
fun providerSection(
    isReimburseMode: Boolean,
    expenseAndAccounts: ExpenseReimbursementState.ExpenseWithAccounts,
    onEvent: (action: ExpenseReimbursementState.ExpenseAction) -> Unit
) {
    // The whole block is skipped in reimburse mode and whenever the expense has no accounts.
    if (!isReimburseMode && expenseAndAccounts.accounts.isNotEmpty()) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HeightSpacer(Dimens.getStandard())
            Text(
                text = stringResource(StringRes.provider_information),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            HeightSpacer(
                Dimens.getSmall()
            )
            // The error banner replaces the address only when the address is incomplete and the
            // expense is not private. A private expense always goes to providerAddress, which then
            // shows only the payee name.
            if (expenseAndAccounts.expense.isPayeeAddressIncomplete &&
                !expenseAndAccounts.expense.isPrivate
            ) {
                Banner(
                    iconType = IconType.ERROR_EXCLAMATION_ICON,
                    message = AnnotatedString(
                        stringResource(StringRes.provider_address_is_required)
                    )
                )
            } else {
                providerAddress(
                    showNullFields = expenseAndAccounts.expense.isPrivate,
                    expense = expenseAndAccounts.expense
                )
            }
            showPaymentNote(
                paymentByMailIs = expenseAndAccounts.expense.isPrivate
            )
            // The edit-address link and the account-number field appear only for non-private
            // expenses, matching the note description shown above for them.
            if (!expenseAndAccounts.expense.isPrivate) {
                editProviderAddress(
                    expenseID = expenseAndAccounts.expense.expenseId,
                    onEvent = onEvent
                )
                accountNumberField(
                    expenseAndAccounts = expenseAndAccounts,
                    onEvent = onEvent
                )
            }
            HorizontalDivider(
                thickness = Dimens.getLine(),
                color = MaterialTheme.colorScheme.outlineVariant
            )
        }
    }
}

/**
 * Payee address lines. Each line goes through nonEmptyText, so blank parts are dropped. When
 * showNullFields is true, as it is for private expenses, only the payee name is shown.
 */
@Composable
fun providerAddress(
    showNullFields: Boolean,
    expense: ExpenseReimbursementState.ExpenseRecord
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        nonEmptyText(
            expense.payeeName
        )
        if (!showNullFields) {
            nonEmptyText(
                expense.payeeStreet1
            )
            nonEmptyText(
                expense.payeeStreet2
            )
            val city = expense.payeeCity
            // The state is mapped through the state-code lookup and the zip through
            // ZipCodeFormatter. The city, the state and the zip are then joined with two decoded
            // separators into one line.
            val state = StateCodes.getUsaStateCode(expense.payeeState)
            val zip = ZipCodeFormatter.formatZipCode(expense.payeeZip)
            nonEmptyText(
                city + StringDecoder.decode("YNE6L") + state + StringDecoder.decode("YNE6X") + zip
            )
        }
    }
}

/**
 * Pay-from or reimburse-from block. It shows a heading and then either one entry per account or an
 * error banner when there are no accounts.
 */
@Composable
private fun payFromSection(
    expenseAndAccounts: ExpenseReimbursementState.ExpenseWithAccounts,
    isReimburseMode: Boolean,
    onEvent: (action: ExpenseReimbursementState.ExpenseAction) -> Unit
) {
    // Only a resource id is chosen here. It is resolved with stringResource inside the Column
    // below.
    val header = if (isReimburseMode) StringRes.reimburse_from else StringRes.pay_from
    HeightSpacer(Dimens.getStandard())
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(header),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold
        )
        // With accounts present, accountsList draws them followed by a divider. With none, a
        // banner whose wording also depends on the mode takes their place.
        if (expenseAndAccounts.accounts.isNotEmpty()) {
            accountsList(
                expenseAndAccounts = expenseAndAccounts,
                isReimburseMode = isReimburseMode,
                onEvent = onEvent
            )
            HeightSpacer(Dimens.getStandard())
            HorizontalDivider(
                thickness = Dimens.getLine(),
                color = MaterialTheme.colorScheme.outlineVariant
            )
        } else {
            HeightSpacer(Dimens.getMedium())
            Banner(
                iconType = IconType.ERROR_EXCLAMATION_ICON,
                message = AnnotatedString(
                    stringResource(
                        if (isReimburseMode) StringRes.no_eligible_reimbursement_account
                        else StringRes.no_eligible_payment_account
                    )
                )
            )
        }
    }
}

/**
 * Two-line header: the date exactly as stored, then the expense id inserted into the localized
 * expense_id format string with String.format.
 */
@Composable
private fun expenseHeader(date: String, expenseID: String) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = date,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.labelLarge
        )
        Text(
            text = String.format(
                stringResource(StringRes.expense_id),
                expenseID
            ),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Documentation block, shown only when the expense has at least one account, so it disappears
 * together with the pay-from list. The button sends ClaimSelected with claimId set to the expense
 * id, and tapping a linked document sends AttachDocument with that document and the expense id.
 */
@Composable
fun attachmentsSection(
    expenseAndAccounts: ExpenseReimbursementState.ExpenseWithAccounts,
    tag: String,
    text: String,
    onEvent: (action: ExpenseReimbursementState.ExpenseAction) -> Unit
) {
    if (expenseAndAccounts.accounts.isNotEmpty()) {
        HeightSpacer(Dimens.getStandard())
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(StringRes.documentation),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            OutlinedIconButton(
                buttonIcon = tag,
                buttonText = text,
                onClick = {
                    onEvent(
                        ExpenseReimbursementState.ExpenseAction.ClaimSelected(
                            claimId = expenseAndAccounts.expense.expenseId
                        )
                    )
                }
            )
            val documents = expenseAndAccounts.expense.linkedDocuments
            // The linked documents are drawn as a list, not a grid, because isGridLayout is false.
            documentGrid(
                documents = documents,
                onDocumentClicked = { model ->
                    onEvent(
                        ExpenseReimbursementState.ExpenseAction.AttachDocument(
                            document = model,
                            expenseId = expenseAndAccounts.expense.expenseId
                        )
                    )
                },
                isGridLayout = false
            )
        }
    }
}

/**
 * One Column per account, in list order: the input row, the available balance, the balance after
 * payment, and an optional adjustment warning. An empty list draws only the leading spacer, but
 * payFromSection does not call this function in that case.
 */
@Composable
private fun accountsList(
    expenseAndAccounts: ExpenseReimbursementState.ExpenseWithAccounts,
    isReimburseMode: Boolean,
    onEvent: (action: ExpenseReimbursementState.ExpenseAction) -> Unit
) {
    HeightSpacer(Dimens.getStandard())
    expenseAndAccounts.accounts.forEach { account ->
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            accountBalanceRow(
                account = account,
                expenseAndAccounts = expenseAndAccounts,
                onEvent = onEvent
            )
            HeightSpacer(Dimens.getMediumSmall())
            labeledValueRow(
                label = stringResource(StringRes.available_balance),
                value = TextFormatter.getUSFormattedAmount(
                    amount = account.availableBalance,
                    maxFractionDigits = 2
                )
            )
            HeightSpacer(Dimens.getMediumSmall())
            // An empty entry is replaced by a decoded default before the parse check below, so a
            // blank field follows the same path as a typed value.
            val amount = account.enteredBalance.ifEmpty { StringDecoder.decode("YNEoz") }
            // The balance after payment is only shown once a non-zero amount has been entered
            labeledValueRow(
                label = stringResource(StringRes.after_reimbursement),
                value = if (amount.toDoubleOrNull() != 0.0 && amount.toDoubleOrNull() != null) {
                    // Reached only when the text parses to a number other than zero, for example
                    // "12.50" parses to 12.5 and shows availableAfterPay with two fraction digits.
                    // "0" and "0.00" parse to 0.0, and "abc" parses to null, so all three take the
                    // else branch.
                    TextFormatter.getUSFormattedAmount(
                        amount = account.availableAfterPay,
                        maxFractionDigits = 2
                    )
                } else {
                    // When no usable amount has been entered, a fixed decoded string is shown in
                    // place of a computed balance.
                    StringDecoder.decode("YNEoa")
                }
            )
            // The adjustment warning depends only on the model's showAmountAdjusted flag. Its
            // message comes from a format resource that receives "to reimburse" or "to pay" as an
            // argument, according to the mode.
            if (account.showAmountAdjusted) {

                HeightSpacer(Dimens.getStandard())

                Banner(
                    iconType = IconType.WARN,
                    message = AnnotatedString(
                        String.format(
                            stringResource(
                                StringRes.the_amount_to_pay_was_adjusted,
                                stringResource(
                                    if (isReimburseMode) StringRes.to_reimburse
                                    else StringRes.to_pay
                                )
                            )
                        )
                    )
                )
            }
        }
    }
}

/**
 * Row with an optional glyph before a title-styled value. The label is drawn in the icon font, and
 * when it is null both the glyph and its spacer are left out, so the value moves to the start.
 */
@Composable
fun labeledRow(label: String?, value: String) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (label != null) {
            Text(
                text = label,
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = Dimens.getIconFontSize(),
                fontFamily = AppTypography.getTyrianFontFamily()
            )
            WidthSpacer(Dimens.getXxSmall())
        }
        Text(
            text = value,
            modifier = Modifier.padding(
                start = Dimens.getXxSmall()
            ),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

/**
 * Small muted label above a value. The value goes through nonEmptyText, so an empty value leaves
 * only the label.
 */
@Composable
private fun labelValueColumn(label: String, value: String) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            nonEmptyText(value)
        }
    }
}

/**
 * A Text with an empty string would still take up a line's height. Skipping it lets optional
 * fields such as the address parts collapse completely.
 */
@Composable
fun nonEmptyText(text: String) {
    if (text.isNotEmpty()) {
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

/**
 * Wraps labelValueColumn in one more top-start Column. It adds no spacing or styling of its own.
 */
@Composable
private fun amountColumn(
    label: String,
    value: String
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        labelValueColumn(
            label = label,
            value = value
        )
    }
}
