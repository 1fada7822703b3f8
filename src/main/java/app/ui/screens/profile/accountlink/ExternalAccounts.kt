/*
 * Renders the external-accounts screen from an AccountLinkUiState snapshot and reports user
 * actions upward as LinkEvent values through a single onEvent callback. It holds no state of its
 * own beyond a remembered scroll position and comparator. ExternalAccountsContent reads the state
 * on each recomposition and chooses between a banners-only layout and a scrollable layout. It
 * delegates to AccountLinkStatesList for status banners, to AccountsList for linked-account cards
 * and the phone-verification sheet, and to AddAccountButton. Because AccountsList draws the
 * banners before the cards, banners appear above the account list.
 */
package app.ui.screens.profile.accountlink

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import ixvora.n739h8.nZDmA2.R.string as StringRes
import com.app.mobile.feature.result.transactions.ActionEvent
import com.app.mobile.feature.result.transactions.TransactionAction
import app.ui.components.Banner
import app.ui.components.BannerContent
import app.ui.components.IconType
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.NavDialog
import app.ui.components.OnLifecycleEvent
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.components.showReplenishSheet
import app.ui.components.syncScrollPosition
import ui.accountlink.IconInfo
import ui.accountlink.IconLinks
import ui.accountlink.linkedAccountCard
import ui.accountlink.LinkModels.AccountLinkState
import ui.accountlink.LinkModels.AccountLinkUiState
import ui.accountlink.LinkModels.LinkEvent
import app.ui.account.PhoneNavigationCallbacks
import app.ui.screens.profile.accountlink.verification.verificationContent
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent
import runtime.strings.StringDecoder

@Composable
fun ExternalAccountsContent(state: State<AccountLinkUiState>, onEvent: (LinkEvent) -> Unit) {
    // Reading state.value here subscribes this composable to the State, so each new
    // AccountLinkUiState recomposes the whole screen.
    val viewState = state.value

    // System back sends the same Retry event as the top bar's back arrow, so both exits follow one
    // path in the event handler.
    BackHandler {
        onEvent(LinkEvent.Retry)
    }

    // Remembered across recompositions so the list keeps its offset when the state changes; the
    // same instance is given both to syncScrollPosition and to the scrolling column.
    val listState = rememberScrollState()

    // The loading dialog is emitted alongside the column rather than in place of it, so the screen
    // content stays composed underneath while isLoading is true.
    if (viewState.isLoading) NavDialog()

    Column(
        modifier = Modifier.padding(Dimens.large).fillMaxSize(),
    ) {
        // syncScrollPosition is called only when there is at least one link state, with that list
        // as its second argument.
        if (viewState.accountLinkStates.isNotEmpty()) {
            syncScrollPosition(listState, viewState.accountLinkStates)
        }
        // The title shows the back label when any of the three contribution or expense flags is
        // true; only when all three are false does it show the profile label.
        TopBar(
            title =
                stringResource(
                    if (
                        !viewState.isFromAutomaticContributions &&
                            !viewState.isFromOneTimeContribution &&
                            !viewState.isFromExpenses
                    ) {
                        StringRes.profile
                    } else {
                        StringRes.back
                    }
                ),
            onBackClick = { onEvent(LinkEvent.Retry) },
        )
        // When the service is flagged unavailable, the screen shows only the header and the status
        // banners, with no account cards, scroll container or add button. Both branches emit the
        // same header.
        if (viewState.isServiceUnavailable) {
            SectionHeader(title = stringResource(StringRes.external_accounts))
            AccountLinkStatesList(viewState, onEvent)
        } else {
            SectionHeader(title = stringResource(StringRes.external_accounts))
            // weight(1f) lets the scrolling column take all remaining height, so the add button
            // below stays at the bottom rather than scrolling with the list.
            Column(modifier = Modifier.weight(1f).verticalScroll(listState)) {
                AccountsList(viewState, onEvent)
            }
            AddAccountButton(onEvent)
        }
    }

    // Every ON_RESUME, including the first resume after the screen appears, sends ResendCode; all
    // other lifecycle events are ignored.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                onEvent(LinkEvent.ResendCode)
            }
            else -> {
                // Do nothing
            }
        }
    }
}

/**
 * Turns each AccountLinkState into a banner, ordered by a fixed rank rather than by the order in
 * which the states arrive.
 */
@Composable
private fun AccountLinkStatesList(
    uiState: AccountLinkUiState,
    onEvent: (LinkEvent) -> Unit = {},
) {
    // Error states first, then unverified accounts, then everything else.
    val comparator = remember {
        // Ranks Cancelled, Loading and IdentityFailed as 1, AccountList as 2, and any other state
        // as 3; lower ranks sort first.
        Comparator<AccountLinkState> { first, second ->
            val priority: (AccountLinkState) -> Int = { linkState ->
                when (linkState) {
                    is AccountLinkState.Cancelled,
                    is AccountLinkState.Loading,
                    is AccountLinkState.IdentityFailed -> 1
                    is AccountLinkState.AccountList -> 2
                    else -> 3
                }
            }
            priority(first).compareTo(priority(second))
        }
    }
    // sortedWith is stable, so states with equal rank keep their incoming order. For example,
    // [Success, AccountList, Loading] becomes [Loading, AccountList, Success]. The comparator is
    // remembered so it is not rebuilt on each recomposition.
    val list = uiState.accountLinkStates.sortedWith(comparator)
    list.forEach { state ->
        when (state) {
            // Success uses the success icon with the verified message. SelectedAccount formats its
            // accountName into the not-verified template through String.format.
            AccountLinkState.Success ->
                Banner(
                    iconType = IconType.SUCCESS,
                    message = AnnotatedString(stringResource(StringRes.new_external_account_has_been_verified)),
                    modifier = Modifier.padding(bottom = Dimens.standard),
                )
            is AccountLinkState.SelectedAccount ->
                Banner(
                    iconType = IconType.WARN,
                    message =
                        AnnotatedString(
                            String.format(
                                stringResource(StringRes.account_added_not_verified),
                                state.accountName,
                            )
                        ),
                    modifier = Modifier.padding(bottom = Dimens.standard),
                )
            // Failed also uses the success icon, with the account-removed message.
            AccountLinkState.Failed ->
                Banner(
                    iconType = IconType.SUCCESS,
                    message = AnnotatedString(stringResource(StringRes.account_removed_successfully)),
                    modifier = Modifier.padding(bottom = Dimens.standard),
                )
            is AccountLinkState.AccountList -> {
                // Exactly one name fills the single-account template with that name. Any other
                // count, zero included, shows the generic multiple-accounts message, so
                // accountNames[0] is read only when one element exists.
                if (state.accountNames.size == 1) {
                    Banner(
                        iconType = IconType.WARN,
                        message =
                            AnnotatedString(
                                String.format(
                                    stringResource(StringRes.account_not_verified),
                                    state.accountNames[0],
                                )
                            ),
                        modifier = Modifier.padding(bottom = Dimens.standard),
                    )
                } else {
                    Banner(
                        iconType = IconType.WARN,
                        message = AnnotatedString(stringResource(StringRes.multiple_accounts_not_verified)),
                        modifier = Modifier.padding(bottom = Dimens.standard),
                    )
                }
            }
            // Cancelled is the only state rendered as an IconInfo with two tappable links, each
            // carrying its own ActionEvent. Whatever onLinkAction receives is wrapped in
            // LinkEvent.SelectLinkAction and passed to onEvent. Both the text colour and the
            // border colour use the theme's error colour.
            AccountLinkState.Cancelled -> {
                IconInfo(
                    modifier = Modifier.padding(bottom = Dimens.standard),
                    IconLinks(
                        BannerContent(
                            StringDecoder.decode("YNmYH"),
                            iconContentDescription = stringResource(StringRes.error),
                            message =
                                AnnotatedString(stringResource(StringRes.unable_to_verify_account_error)),
                            useLargerSize = false, useW500FontWeight = false, showDismissIcon = false,
                        ),
                        listOf(
                            TransactionAction(
                                text =
                                    stringResource(
                                        StringRes
                                            .unable_to_verify_account_error_link_text_member_eft
                                    ),
                                actionType = ActionEvent.MEMBER_ETF_FORM,
                            ),
                            TransactionAction(
                                text =
                                    stringResource(
                                        StringRes
                                            .unable_to_verify_account_error_link_text_form_upload
                                    ),
                                actionType = ActionEvent.MEMBER_HELP_CENTER_FORM_UPLOAD,
                            ),
                        ),
                    ),
                    color = MaterialTheme.colorScheme.error,
                    borderColor = MaterialTheme.colorScheme.error,
                    onLinkAction = { event -> onEvent(LinkEvent.SelectLinkAction(event)) },
                )
            }
            // IdentityFailed and Loading both show the exclamation icon with an error message; any
            // state not matched above renders nothing.
            AccountLinkState.IdentityFailed ->
                Banner(
                    iconType = IconType.ERROR_EXCLAMATION_ICON,
                    message =
                        AnnotatedString(stringResource(StringRes.unable_to_verify_identity_or_bank_account_error)),
                    modifier = Modifier.padding(bottom = Dimens.standard),
                )
            AccountLinkState.Loading ->
                Banner(
                    iconType = IconType.ERROR_EXCLAMATION_ICON,
                    message = AnnotatedString(stringResource(StringRes.an_error_encountered_while_processing_your_request)),
                    modifier = Modifier.padding(bottom = Dimens.standard),
                )
            else -> {}
        }
    }
}

/**
 * Draws the status banners, then either a hint or one card per linked account, then optionally the
 * phone-verification sheet. In the normal layout all of this runs inside the scrolling column.
 */
@Composable
private fun AccountsList(uiState: AccountLinkUiState, onEvent: (LinkEvent) -> Unit) {
    AccountLinkStatesList(uiState, onEvent)

    // The hint appears only when there are no accounts and loading has finished. While loading
    // with no accounts, the else branch iterates an empty list and draws nothing.
    if (uiState.accounts.isEmpty() && !uiState.isLoading) {
        Text(
            text = stringResource(StringRes.add_external_account_info_text),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyLarge,
        )
        HeightSpacer(height = Dimens.standard)
    } else {
        // Each card receives the same BAV flag from the state and forwards its events through
        // onEvent unchanged.
        uiState.accounts.forEach { account ->
            linkedAccountCard(
                linkedAccountUI = account,
                isBAVEnable = uiState.isPlaidBAVEnabled,
                onEventSent = onEvent,
            )
        }
    }

    // The sheet is part of composition only while shouldShowIdentityVerificationBottomSheet is
    // true; the selected number and the available numbers are passed straight from the state.
    if (uiState.shouldShowIdentityVerificationBottomSheet) {
        PhoneNumberVerificationSheet(
            selectedPhoneNumberForIdentityVerification =
                uiState.selectedPhoneNumberForIdentityVerification,
            availablePhonesNumbersForIdentityVerification =
                uiState.availablePhonesNumbersForIdentityVerification,
            onEventSent = onEvent,
        )
    }
}

@Composable
private fun AddAccountButton(onEvent: (LinkEvent) -> Unit) {
    // Spacers separate the button from the list above and from the screen's bottom edge. Tapping
    // the button sends Cancel.
    HeightSpacer(height = Dimens.standard)
    IconOutlinedButton(text = stringResource(StringRes.add_external_account)) {
        onEvent(LinkEvent.Cancel)
    }
    HeightSpacer(height = Dimens.large)
}

@Composable
private fun PhoneNumberVerificationSheet(
    selectedPhoneNumberForIdentityVerification: String,
    availablePhonesNumbersForIdentityVerification: List<String>,
    onEventSent: (LinkEvent) -> Unit,
) {
    // Maps the four verification callbacks onto Refresh, Proceed, Skip, and SubmitPhoneNumber
    // carrying the entered number, and maps a dismiss request onto Continue.
    showReplenishSheet(
        content = {
            verificationContent(
                selectedPhoneNumber = selectedPhoneNumberForIdentityVerification,
                availablePhoneNumbers = availablePhonesNumbersForIdentityVerification,
                navigation =
                    PhoneNavigationCallbacks(
                        onRefresh = { onEventSent(LinkEvent.Refresh) },
                        onConfirm = { onEventSent(LinkEvent.Proceed) },
                        onSkip = { onEventSent(LinkEvent.Skip) },
                        onSubmitPhoneNumber = { number ->
                            onEventSent(LinkEvent.SubmitPhoneNumber(number))
                        },
                    ),
            )
        },
        onDismissRequest = { onEventSent(LinkEvent.Continue) },
    )
}

@Composable
@Preview
fun ExternalAccountsPreview() {
    // The preview renders only the theme wrapper with empty content, so it shows no screen
    // elements.
    ThemedContent {}
}
