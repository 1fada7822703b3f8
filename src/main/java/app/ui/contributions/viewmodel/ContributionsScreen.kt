package app.ui.contributions.viewmodel

import app.ui.components.ContributionBarState
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import app.ui.components.ActionLabel
import app.ui.components.Banner
import app.ui.components.ConfirmDialogData
import app.ui.components.ContributionCard
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.components.WidthSpacer
import app.ui.components.NavDialog
import app.ui.components.AlertDialogHost
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import ui.unavailable.ServiceUnavailableScreen
import ixvora.n739h8.nZDmA2.R
import runtime.strings.StringDecoder

/**
 * Groups the state, effects and actions of one screen as nested types; the outer class holds no
 * state or behaviour of its own.
 */
class ContributionsScreen {

    /**
     * Every field is required with no default, so each emitted state must set all banner and
     * dialog flags explicitly; data-class equality means a copy with identical values compares
     * equal to the previous state.
     */
    data class ContributionsUiState(
        val isLoading: Boolean,
        val showServiceError: Boolean,
        val showAutomaticContributionsSuccessBanner: Boolean,
        val showAutomaticContributionsUpdatedBanner: Boolean,
        val showSuccessfulCancelBanner: Boolean,
        val showUnsuccessfulCancelBanner: Boolean,
        val showOneTimeContributionSuccessBanner : Boolean,
        val automaticContributions: AutomaticContributionInfo?,
        val contributionBarState: ContributionBarState,
        val showConfirmCancelDialog: Boolean,

        val allowPreviousYearContributions: Boolean,
        val allowCurrentYearContributions: Boolean
    ): UiState

    /**
     * All values are preformatted strings, so this holds display text rather than numbers or
     * dates.
     */
    data class AutomaticContributionInfo(
        val nextContribution: String,
        val amount: String,
        val externalAccountName: String,
    )

    /**
     * Sealed class defining effects for screen-specific, transient events.
     */
    sealed class ContributionEvent : UiEffect {
        /**
         * Objects carry no payload, so each banner effect is identified only by its type.
         */
        sealed class BannerEvent : ContributionEvent() {
            object DismissBanner: BannerEvent()
            object ConfirmCancelBanner: BannerEvent()
            object ShowSuccessBanner: BannerEvent()

            object HideErrorBanner: BannerEvent()
        }
    }


    /**
     * Sealed class representing all possible user inputs or system-level actions (Events)
     * that can trigger a change in the screen's state.
     */
    sealed class ContributionAction : UiEvent {
        object OpenAction : ContributionAction()
        object CloseAction : ContributionAction()

        object EditAction: ContributionAction()
        object SubmitAction: ContributionAction()
        object DismissConfirmAction: ContributionAction()
        object RetryAction: ContributionAction()

        object DismissAction : ContributionAction()

        object ConfirmAction : ContributionAction()

    }
}

/**
 * Composable representing the Contributions screen.
 * Displays the contribution progress card, action buttons based on user eligibility,
 * and optionally shows automatic contribution details if present.
 * Handles service unavailability and navigation actions.
 *
 * @param state The current UI state of the Contributions screen.
 * @param onEvent Lambda invoked when contribution-related actions or events (navigation, confirmations,
 * cancellations, edit flows) are triggered by the user.
 */
@Composable
fun ContributionsScreen(
    state: State<ContributionsScreen.ContributionsUiState>,
    onEvent: (ContributionsScreen.ContributionAction) -> Unit,
) {
    val uiState = state.value

    // The system back gesture sends the same OpenAction as the top bar's back button, so both
    // exits follow one path.
    BackHandler {
        onEvent(ContributionsScreen.ContributionAction.OpenAction)
    }

    // While loading, only NavDialog is composed; the header, content and dialogs are all held back
    // until loading ends.
    if (uiState.isLoading) {
        NavDialog()
    } else {
        Column(
            modifier = Modifier
                .padding(Dimens.large)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TopBar(
                title = stringResource(id = R.string.back),
                onBackClick = { onEvent(ContributionsScreen.ContributionAction.OpenAction) },
            )
            SectionHeader(title = stringResource(id = R.string.contributions))

            // When the service is unavailable, the top bar and header stay visible, so the user
            // can still leave the screen while the body is replaced.
            if (uiState.showServiceError) {
                ServiceUnavailableScreen()
            } else {
                // Giving this column weight(1f) lets it fill the height left under the header, so
                // the inner Spacer(weight(1f)) can push the action buttons to the bottom when the
                // content is short; if the content is taller, the column scrolls instead.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    ContributionsContent(uiState, onEvent)
                    // This spacer only takes space because its parent column has a bounded height
                    // through weight; inside verticalScroll alone, the weight would leave it no
                    // room, and the buttons would sit directly under the content.
                    Spacer(modifier = Modifier.weight(1f))
                    // automaticContributionsMissing is derived here from the same state that
                    // ContributionsContent checks, so the setup button and the explanatory
                    // fallback section always appear together.
                    ContributionActions(
                        uiState = uiState,
                        automaticContributionsMissing = uiState.automaticContributions == null,
                        onEvent = onEvent,
                    )
                }
            }
        }

        // The dialog sits outside the Column but inside the non-loading branch, so it is never
        // shown while the loading dialog is up, even if showConfirmCancelDialog is already set.
        if (uiState.showConfirmCancelDialog) {
            AlertDialogHost(
                data =
                    ConfirmDialogData(
                        title = stringResource(id = R.string.confirm_cancellation),
                        message =
                            stringResource(
                                id =
                                    R.string
                                        .this_action_will_stop_all_automatic_contributions,
                            ),
                        confirmButtonText = stringResource(id = R.string.yes_cancel),
                        dismissButtonText = stringResource(id = R.string.close),
                        onConfirm = { onEvent(ContributionsScreen.ContributionAction.SubmitAction) },
                        onDismiss = {
                            onEvent(ContributionsScreen.ContributionAction.DismissConfirmAction)
                        },
                    ),
                iconColour = MaterialTheme.colorScheme.error,
            )
        }
    }
}

/**
 * Displays a preview of the Contributions screen,
 * used for design and layout verification.
 */
@Preview(showBackground = true)
@Composable
fun ContributionsScreenPreview() {
    AppTheme {
        // This uses the default ContributionsUiState, so the preview shows whatever those defaults
        // select, such as the loading dialog or the fallback section.
        ContributionsScreen(
            state    = remember { mutableStateOf(ContributionsScreen.ContributionsUiState(false, false, false, false, false, false, false, null, ContributionBarState(), false, false, false)) },
            onEvent  = {},
        )
    }
}

// ---------- Subcomposables ----------
/**
 * Displays a labeled text block showing a field title and its corresponding value.
 * Used internally to present contribution details such as next contribution date,
 * amount, and external account information in a consistent format.
 *
 * @param label The descriptive label displayed above the value.
 * @param value The text value to display beneath the label.
 */
@Composable
private fun LabeledValueText(label: String, value: String) {
    // The spacer comes before the label, so each label/value pair is separated from whatever comes
    // above it, including the card title.
    HeightSpacer(Dimens.mediumSmall)
    Text(
        text = label,
        style = MaterialTheme.typography.labelSmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
    Text(
        text = value,
        style = MaterialTheme.typography.bodyLarge,
        color = MaterialTheme.colorScheme.onSurface,
    )
}

/**
 * Displays contextual success or error banners within the contributions UI.
 * Banners include:
 * - Automatic contribution setup success
 * - Automatic contribution update confirmation
 * - One-time contribution confirmation
 * - Successful cancellation of automatic contributions
 * - Failed cancellation of automatic contributions
 *
 * @param uiState The current UI state containing banner visibility flags.
 */
@Composable
private fun ContributionBanners(uiState: ContributionsScreen.ContributionsUiState) {
    // Each banner is checked on its own, so several can stack in this fixed order if more than one
    // flag is set; each is followed by a large gap before the next element.
    if (uiState.showAutomaticContributionsSuccessBanner) {
        Banner(
            iconType = IconType.SUCCESS,
            message = AnnotatedString(
                stringResource(
                    id = R.string.automatic_contributions_set_up_successfully,
                ),
            ),
        )
        HeightSpacer(Dimens.large)
    }

    if (uiState.showAutomaticContributionsUpdatedBanner) {
        Banner(
            iconType = IconType.SUCCESS,
            message = AnnotatedString(
                stringResource(
                    id = R.string.automatic_contributions_successfully_updated,
                ),
            ),
        )
        HeightSpacer(Dimens.large)
    }

    if (uiState.showOneTimeContributionSuccessBanner) {
        Banner(
            iconType = IconType.SUCCESS,
            message = AnnotatedString(
                stringResource(id = R.string.we_received_your_contribution),
            ),
        )
        HeightSpacer(Dimens.large)
    }

    if (uiState.showSuccessfulCancelBanner) {
        Banner(
            iconType = IconType.SUCCESS,
            message = AnnotatedString(
                stringResource(id = R.string.automatic_contribution_successfully_cancelled),
            ),
        )
        HeightSpacer(Dimens.large)
    }

    // This is the only banner with an error icon, and it uses a generic unexpected-error message
    // rather than one specific to cancellation.
    if (uiState.showUnsuccessfulCancelBanner) {
        Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(
                stringResource(id = R.string.unexpected_error_message),
            ),
        )
        HeightSpacer(Dimens.large)
    }
}

/**
 * Renders the core body content of the Contributions screen.
 * This includes:
 * - The contribution progress bar card
 * - A “View Contribution History” link
 * - Automatic contribution details (when present)
 * - A fallback explanatory section when no automatic contributions exist
 *
 * @param uiState Current UI state for all contribution-related visual properties.
 * @param onEvent Lambda used to dispatch UI-triggered actions such as link navigation.
 */
@Composable
internal fun ContributionsContent(
    uiState: ContributionsScreen.ContributionsUiState,
    onEvent: (ContributionsScreen.ContributionAction) -> Unit,
) {
    // Banners are drawn above the progress card, so they appear at the top of the scrolling
    // content.
    ContributionBanners(uiState)

    ContributionCard(state = uiState.contributionBarState)
    HeightSpacer(Dimens.small)
    // The leading glyph comes from StringDecoder rather than a string resource; the same holds for
    // the Cancel and Edit labels below.
    ActionLabel(
        text = stringResource(id = R.string.view_contribution_history),
        prefix = StringDecoder.decode("Y5UU"),
        onClick = { onEvent(ContributionsScreen.ContributionAction.ConfirmAction) },
    )
    HeightSpacer(Dimens.standard)
    // Smart cast to non-null works here because automaticContributions is read from a stable value
    // parameter.
    if (uiState.automaticContributions != null) {
        AutomaticContributionDetails(uiState.automaticContributions, onEvent)
    } else {
        // This fallback explains automatic contributions when none exist; its matching setup
        // button is drawn separately in ContributionActions.
        Text(
            text = stringResource(id = R.string.automatic_contributions),
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.onSurface,
        )

        HeightSpacer(Dimens.small)
        Text(
            text = stringResource(id = R.string.automatic_contributions_paragraph_1),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurface,
        )
        HeightSpacer(Dimens.small)
        Text(
            text = stringResource(id = R.string.automatic_contributions_paragraph_2),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurface,
        )
    }
}

/**
 * Presents the user's automatic contribution details in a visually distinct card.
 * Includes:
 * - Next scheduled contribution date
 * - Contribution amount
 * - Associated external account
 * - Actions for canceling or editing
 *
 * @param contribution The structured data for the user’s automatic contribution
 * @param onEventSent Lambda handling contribution actions (edit/cancel flow).
 */
@Composable
private fun AutomaticContributionDetails(
    contribution: ContributionsScreen.AutomaticContributionInfo,
    onEventSent: (ContributionsScreen.ContributionAction) -> Unit,
) {
    Card(
        shape = RoundedCornerShape(Dimens.small),
        border = BorderStroke(Dimens.line, MaterialTheme.colorScheme.outlineVariant),
        modifier = Modifier.fillMaxWidth(),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Dimens.standard),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(id = R.string.automatic_contributions),
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.onSurface,
            )

            LabeledValueText(
                label = stringResource(id = R.string.next_contribution),
                value = contribution.nextContribution,
            )

            LabeledValueText(
                label = stringResource(id = R.string.contribution_amount),
                value = contribution.amount,
            )

            LabeledValueText(
                label = stringResource(id = R.string.external_account),
                value = contribution.externalAccountName,
            )

            HeightSpacer(Dimens.large)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // Cancel only sends CloseAction; the confirmation dialog is shown later through
                // showConfirmCancelDialog in the state, not from here.
                ActionLabel(
                    text = stringResource(id = R.string.cancel),
                    prefix = StringDecoder.decode("Y5Ur"),
                    onClick = { onEventSent(ContributionsScreen.ContributionAction.CloseAction) },
                    textColor = MaterialTheme.colorScheme.error,
                )
                WidthSpacer(Dimens.large)
                ActionLabel(
                    text = stringResource(id = R.string.edit_label),
                    prefix = StringDecoder.decode("Y5UW"),
                    onClick = { onEventSent(ContributionsScreen.ContributionAction.EditAction) },
                )
            }
        }
    }
}

/**
 * Presents the set of contribution-initiation actions available to the user.
 * This includes:
 * - A button for making a one-time contribution (if eligible)
 * - A button for setting up automatic contributions (only visible when no automatic contribution exists)
 *
 * @param uiState The UI model for the Contributions screen, containing eligibility flags and state data.
 * @param automaticContributionsMissing A flag indicating whether the user
 * currently has no automatic contributions set up.
 * @param onEvent Lambda callback used to trigger contribution-related UI actions and navigation.
 */
@Composable
private fun ContributionActions(
    uiState: ContributionsScreen.ContributionsUiState,
    automaticContributionsMissing: Boolean,
    onEvent: (ContributionsScreen.ContributionAction) -> Unit,
) {
// One-time contribution button, shown if the user can contribute for the current year OR the previous year
    if (uiState.allowCurrentYearContributions || uiState.allowPreviousYearContributions) {
        // Either year's allowance is enough to show this button; with both false, no one-time
        // option appears.
        IconOutlinedButton(
            text = stringResource(id = R.string.make_a_one_time_contribution),
            onClick = { onEvent(ContributionsScreen.ContributionAction.RetryAction) },
        )
    }

// labeled (additional) btn to setup auto contributions, rendered only if no automatic contributions AND the user can contribute for the current year
    if (automaticContributionsMissing && uiState.allowCurrentYearContributions) {
        HeightSpacer(Dimens.small)
        // Setup also requires the current-year allowance; an allowance for the previous year alone
        // shows only the one-time button.
        LabeledButton(
            text = stringResource(id = R.string.set_up_automatic_contributions),
            onClick = { onEvent(ContributionsScreen.ContributionAction.DismissAction) },
        )
    }
}
