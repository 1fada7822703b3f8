/*
 * Draws the auto-investing settings screen from one AutoInvestState value and sends every user
 * action back as an AutoInvestEvent through a single onEvent callback, so nothing here changes the
 * state itself. AutoInvestScreen handles loading, updating and service-unavailable cases, then
 * hands the state to AutoInvestForm. The form shows the auto-investing toggle and then, under a
 * scroll area, either the cash-reserve section or the advisor section, picked by isSelfDriven.
 * Radio selections, the custom amount text and the confirmation dialog show only what the state
 * holds, so any choice appears on screen only after the event handler sends back a new state.
 */
package ixvora.n739h8.nZDmA2.ui.autoinvest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString

import runtime.strings.StringDecoder
import ixvora.n739h8.nZDmA2.R
import com.example.app.ui.common.CurrencyFormatter
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.TopBar
import app.ui.components.radioOption
import ui.investmentcomponents.showApprovalDialog
import ui.investmentcomponents.showCheckableRow
import ui.investmentcomponents.showEnabledStatus
import ui.investmentcomponents.showErrorMessage
import ui.investmentcomponents.showFocusedInput
import ui.investmentcomponents.showThresholdRow
import ui.investmentcomponents.showTitleAndBody
import ui.unavailable.ServiceUnavailableScreen
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent

/**
 * Draws the reserve-amount radio choices. Each option is marked selected only when
 * di.reserveOption equals that option, and a click just sends AmountOptionSelected, so the mark
 * moves only after a new state arrives.
 */
@Composable
private fun ReserveModeOptions(
    di: AutoInvestContract.AutoInvestState,
    onEvent: (AutoInvestContract.AutoInvestEvent) -> Unit,
) {
    Text(
        text = stringResource(R.string.how_much_cash_do_you_want_to_keep, di.accountName),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleMedium,
    )
    HeightSpacer(Dimens.getXSmall())
    Text(
        text = stringResource(R.string.this_can_be_changed_later),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
    // Both labels for the minimum option show reserveAmount; isMinRequiredByCashReplenishSettings
    // only chooses which wording explains where that minimum comes from.
    radioOption(
        text = stringResource(
            if (di.isMinRequiredByCashReplenishSettings)
                R.string.minimum_required_by_cash_replenish_settings
            else
                R.string.minimum_required_by_plan,
            CurrencyFormatter.format(di.reserveAmount),
        ),
        selected = di.reserveOption
                == AutoInvestContract.AmountOption.MIN_REQUIRED,
        onClick = { onEvent(AutoInvestContract.AutoInvestEvent.AmountOptionSelected(
            AutoInvestContract.AmountOption.MIN_REQUIRED)) },
    )
    // The annual-deductible choice appears only when shouldShowAnnualDeductible is set, so the
    // list has either two or three options.
    if (di.shouldShowAnnualDeductible) {
        radioOption(
            text = stringResource(
                R.string.annual_deductible_amount,
                CurrencyFormatter.format(di.annualDeductibleAmount),
            ),
            selected = di.reserveOption
                    == AutoInvestContract.AmountOption.ANNUAL_DEDUCTIBLE,
            onClick = { onEvent(AutoInvestContract.AutoInvestEvent.AmountOptionSelected(
                AutoInvestContract.AmountOption.ANNUAL_DEDUCTIBLE)) },
        )
    }
    radioOption(
        text = stringResource(R.string.custom_amount),
        selected = di.reserveOption
                == AutoInvestContract.AmountOption.CUSTOM_AMOUNT,
        onClick = { onEvent(AutoInvestContract.AutoInvestEvent.AmountOptionSelected(
            AutoInvestContract.AmountOption.CUSTOM_AMOUNT)) },
    )
}

/**
 * Advisor-managed view, shown when the account is not self-driven: status, any error, an
 * explanation of who handles investing, and a button that sends AdvisorLinkClicked.
 */
@Composable
fun AutoInvestingSection(
    di: AutoInvestContract.AutoInvestState,
    onEvent: (AutoInvestContract.AutoInvestEvent) -> Unit,
) {
    showEnabledStatus(di.isAutoInvestingEnabled)
    HeightSpacer(Dimens.medium)
    showErrorMessage(di.showError)
    // Trade alert banners appear here only for the GPS advisor, while the cash-reserve section
    // always calls TradeAlerts.
    if (di.isAdvisorGPS) TradeAlerts(di)
    showThresholdRow(
        title = stringResource(R.string.enabling_automatic_investing, di.accountName),
        onClick = {
            onEvent(AutoInvestContract.AutoInvestEvent.AutoInvestingInfoClicked)
        },
        body = stringResource(
            R.string.enabling_investing_is_handled_by,
            stringResource(if (di.isAdvisorGPS) R.string.advisor_gps else R.string.advisor_autopilot),
        ),
    )
    HeightSpacer(Dimens.standard)
    IconOutlinedButton(
        text = stringResource(R.string.edit_advisor_settings),
        onClick = { onEvent(AutoInvestContract.AutoInvestEvent.AdvisorLinkClicked) },
    )
    HeightSpacer(Dimens.standard)
    Text(
        text = stringResource(R.string.advisor_powered_by_advisor),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
    )
}

@Composable
fun AutoInvestScreen(
    state: State<AutoInvestContract.AutoInvestState>,
    onEvent: (AutoInvestContract.AutoInvestEvent) -> Unit
) {
    val s = state.value
    // While loading, only the dialog is drawn and the function returns early. While updating, the
    // dialog is drawn and the form below is still built under it.
    if (s.isLoading) {
        NavDialog()
        return;
    } else if (s.isUpdating) NavDialog()
    Column(
        modifier = Modifier.fillMaxSize().padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar(
            title = stringResource(R.string.investments),
            onBackClick = { onEvent(AutoInvestContract.AutoInvestEvent.InfoClicked) },
        )
        // When the service is unavailable, the form is replaced but the top bar stays.
        if (s.isServiceUnavailable) {
            ServiceUnavailableScreen()
        } else AutoInvestForm(s, onEvent)
    }
}

/**
 * Self-driven view where the user picks how much cash to keep. The reserve options and custom
 * input appear only when auto-investing is on and settings may be updated.
 */
@Composable
private fun CashReserveSection(
    di: AutoInvestContract.AutoInvestState,
    onEvent: (AutoInvestContract.AutoInvestEvent) -> Unit,
) {
    showErrorMessage(di.showError)
    TradeAlerts(di)
    Text(
        text = stringResource(R.string.keep_some_cash_available),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.titleMedium,
    )
    HeightSpacer(Dimens.standard)
    if (di.isAutoInvestingEnabled && di.isSettingsUpdateAllowed) {
        ReserveModeOptions(di = di, onEvent = onEvent)
        // The input gets focus only when the custom option is selected. Its header and error text
        // both use reserveAmount as the minimum to show.
        showFocusedInput(
            isFocused = di.reserveOption ==
                    AutoInvestContract.AmountOption.CUSTOM_AMOUNT,
            header = stringResource(
                R.string.custom_reserve_amount,
                CurrencyFormatter.format(di.reserveAmount),
            ),
            value = di.customAmount,
            error = if (di.isAmountError) stringResource(
                R.string.please_enter_custom_amount,
                CurrencyFormatter.format(di.reserveAmount),
            ) else StringDecoder.decode("YNa0M"),
            onValueChange = { value: String ->
                onEvent(AutoInvestContract.AutoInvestEvent.CustomAmountChanged(value))
            },
        )
        HeightSpacer(Dimens.getXSmall())
    }
    HeightSpacer(Dimens.small)
    showTitleAndBody(
        title = stringResource(R.string.enable_automatic_investing_info_title),
        body = stringResource(
            R.string.enable_automatic_investing_info_message,
            di.accountName,
        ),
    )
    HeightSpacer(Dimens.standard)
    // The confirmation dialog appears whenever the state sets showSaveConfirmation. Its message
    // formats cashReserveAmount, not reserveAmount. Approve sends ContinueClicked and cancel sends
    // DismissDialog.
    if (di.showSaveConfirmation) {
        showApprovalDialog(
            title = stringResource(R.string.confirm_custom_reserve_amount),
            message = stringResource(
                R.string.confirm_auto_settings,
                CurrencyFormatter.format(di.cashReserveAmount.toDouble()),
                di.accountName,
            ),
            onApprove = {onEvent(AutoInvestContract.AutoInvestEvent.ContinueClicked) },
            onCancel = {onEvent(AutoInvestContract.AutoInvestEvent.DismissDialog) },
        )
    }
}

@Composable
private fun AutoInvestForm(
    di: AutoInvestContract.AutoInvestState,
    onEvent: (AutoInvestContract.AutoInvestEvent) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        HeightSpacer(Dimens.standard)
        // The switch appears only when settings may be updated, so a read-only account still sees
        // its status without being able to toggle it.
        showCheckableRow(
            label = stringResource(R.string.auto_investing),
            showSwitch = di.isSettingsUpdateAllowed,
            checked = di.isAutoInvestingEnabled,
            onCheckedChange = { value: Boolean ->
                onEvent(AutoInvestContract.AutoInvestEvent.AutoInvestToggled(value))
            },
        )
        // Only this inner column scrolls; the toggle row above it stays in place.
        Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            HeightSpacer(Dimens.standard)
            // isSelfDriven picks exactly one of the two sections.
            if (di.isSelfDriven) CashReserveSection(di = di, onEvent = onEvent)
            else AutoInvestingSection(di = di, onEvent = onEvent)
            // The save button, which sends ConfirmClicked, appears only when updates are allowed,
            // matching the switch above.
            if (di.isSettingsUpdateAllowed) {
                HeightSpacer(Dimens.getMediumSmall())
                LabeledButton(
                    text = stringResource(R.string.save_changes),
                    onClick = { onEvent(AutoInvestContract.AutoInvestEvent.ConfirmClicked) },
                )
            }
        }
    }
}

/**
 * Shows up to two independent banners, one for pending trades and one for closed funds, and both
 * can appear together. Each is followed by its own spacer, so nothing is added when neither flag
 * is set.
 */
@Composable
private fun TradeAlerts(di: AutoInvestContract.AutoInvestState) {
    if (di.hasPendingTrades) {
        Banner(
            iconType = IconType.ALARM,
            message = AnnotatedString(stringResource(R.string.automatic_investing_disabled_due_to_pending_trades)),
        )
        HeightSpacer(Dimens.standard)
    }
    if (di.hasClosedFunds) {
        Banner(
            iconType = IconType.WARN,
            message = AnnotatedString(stringResource(R.string.auto_investing_closed_due_to_closed_funds)),
        )
        HeightSpacer(Dimens.standard)
    }
}

/**
 * Renders the full screen inside the app theme with a state built by the default constructor and
 * an event handler that ignores every event, so the default flags alone decide which branches are
 * drawn.
 */
@Composable
fun AutoInvestPreview() {
    ThemedContent {
        AutoInvestScreen(
            state = remember { mutableStateOf(AutoInvestContract.AutoInvestState()) },
            onEvent = {},
        )
    }
}
