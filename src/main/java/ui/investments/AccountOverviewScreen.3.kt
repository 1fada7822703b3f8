/*
 * Lays out the investments account overview as a fixed top-to-bottom sequence of Compose sections
 * separated by spacers. It also provides helpers for an advisor prompt, a notification bottom
 * sheet and tab button labels. ScreenContent passes the same view state and event callback to
 * every child section, so user actions go back out as AllocationModels.Event values. Labels and
 * texts come from string resources or account data, and some comparisons use strings produced by
 * StringDecoder.
 */
package ui.investments

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle

import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes
import app.ui.components.HeightSpacer
import com.app.mobile.ui.components.InvestmentOptionsSection
import app.ui.components.LabeledButton
import app.ui.components.showReplenishSheet
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

@Composable
private fun ScreenContent(
    state: AllocationModels.ViewState,
    onEvent: (AllocationModels.Event) -> Unit
) {
    // Sections are emitted in call order, so moving a call moves its section on screen; spacer
    // sizes alternate between standard and large.
    AccountSelectionCard(
        state = state, onEventSent = onEvent
    )
    HeightSpacer(height = Dimens.standard)

    AccountOverview(state, onEvent)
    HeightSpacer(height = Dimens.large)

    // A null badge label skips the options section and its spacer entirely.
    val searchLabel = accountBadgeText(state)

    searchLabel?.let {
        // If the label equals the decoded string, the options section shows only when the HSA
        // navigation state is one of the two listed values. Any other label always shows it, so
        // only the matching label with another or null navigation state hides it.
        if (searchLabel == StringDecoder.decode("YNTVf") && state.investmentAccounts?.hsa?.navigationState in listOf(
                AccountTypes.NavigationState.LEARN_MORE.value,
                AccountTypes.NavigationState.START_INVESTING_NOW.value
            )
        ) {
            InvestmentOptionsSection(
                it,
                isAdvisor = state.isAdvisorAllowed,
                isBrokerage = state.isSelfDirectBrokerageAllowed,
                onEvent = onEvent
            )
            HeightSpacer(height = Dimens.large)
        } else if (searchLabel != StringDecoder.decode("YNTVf")) {
            InvestmentOptionsSection(
                it,
                isAdvisor = state.isAdvisorAllowed,
                isBrokerage = state.isSelfDirectBrokerageAllowed,
                onEvent = onEvent
            )
            HeightSpacer(height = Dimens.large)
        }

    }

    showInvestmentSettings(
        state = state, onEvent = onEvent
    )
    HeightSpacer(height = Dimens.large)

    agreementSection(
        state, onEvent = onEvent
    )
    HeightSpacer(height = Dimens.large)

    InvestmentLinksSection(
        state, onEvent = onEvent
    )
    HeightSpacer(height = Dimens.large)
}

@Composable
private fun ActionButton(
    onAction: () -> Unit,
) {
    // Builds the advisor prompt as a title, two body paragraphs, a button and an italic
    // disclaimer. Only the button calls onAction.
    Text(
        text = stringResource(R.string.advisor_gps_bottom_sheet_title),
        style = MaterialTheme.typography.headlineSmall,
        color = MaterialTheme.colorScheme.onSurface
    )

    HeightSpacer(height = Dimens.small)

    Text(
        text = stringResource(R.string.advisor_gps_bottom_sheet_text_1),
        style = MaterialTheme.typography.bodyLarge,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )

    HeightSpacer(height = Dimens.small)

    Text(
        text = stringResource(R.string.advisor_gps_bottom_sheet_text_2),
        style = MaterialTheme.typography.bodyLarge,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )

    HeightSpacer(height = Dimens.standard)

    // Keying remember on onAction keeps the same click lambda across recompositions and replaces
    // it only when a different callback arrives.
    LabeledButton(
        text = stringResource(R.string.go_to_advisor),
        onClick = remember(onAction) { { onAction() } }
    )

    HeightSpacer(height = Dimens.standard)

    Text(
        text = stringResource(R.string.advisor_disclaimer_text),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall,
        fontStyle = FontStyle.Italic
    )

    HeightSpacer(height = Dimens.small)
}

@Composable
private fun NotificationBanner(
    state: AllocationModels.ViewState,
    onEventSent: (AllocationModels.Event) -> Unit
) {
    // The sheet opens without a title, not full screen and skipping the partially expanded state.
    // Confirming sends NotificationConfirmed, whether or not a notification is present.
    showReplenishSheet(
        content = {
            // Only shown while the state carries a notification
            state.notification?.let {
                replenishContent(
                    it.notificationMessage,
                    state.notification.notificationMessageDescription,
                    onEventSent
                )
            }
        },
        onConfirm = remember(onEventSent) { { onEventSent(AllocationModels.Event.NotificationConfirmed) } },
        isFullScreen = false,
        skipPartiallyExpanded = true,
        title = null
    )
}

@Composable
private fun getButtonLabel(tabCount: Int, account: AllocationModels.Account): String {
    // Example: with tabCount 2 and an accountType containing the HSA value, the label is the HSA
    // investments string. With 3 tabs, the name must contain the decoded text. Any other count,
    // such as 1 or 4, returns the account name unchanged.
    return when (tabCount) {
        2 -> {
            // contains is a case-sensitive substring match, so a type that only embeds the HSA
            // value still matches.
            if (account.accountType.contains(AccountTypes.AccountType3.HSA.value)) {
                stringResource(R.string.hsa_investments)
            } else account.accountName
        }

        3 -> {
            if (account.accountName.contains(StringDecoder.decode("YNTB6"))) {
                stringResource(R.string.archer_title_when_tab_count_three)
            } else {
                account.accountName
            }
        }

        else -> account.accountName
    }
}
