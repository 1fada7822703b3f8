/*
 * Renders the screen where a user confirms or rejects a pending sign-in or identity-verification
 * request. ApproveContent reads one ApproveUiState snapshot and passes it down to the headline,
 * the detail rows and the buttons. Every user action leaves through the single onEvent callback as
 * an ApproveResult. The isCiba flag on the request info picks both the headline wording and which
 * detail rows appear. isServiceUnavailable adds an error banner and changes the arguments given to
 * both buttons.
 */
package app.ui.approve

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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

import ixvora.n739h8.nZDmA2.R
import app.ui.components.IconType
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.theme.AppTheme.ThemedContent
import app.ui.theme.Dimens
import app.ui.approve.MobileApproveContract.MobileApproveEvent as ApproveResult
import app.ui.approve.MobileApproveContract.MobileApproveState as ApproveUiState

import runtime.strings.StringDecoder

/**
 * The headline resource depends on isCiba: the identity-verification question when true, otherwise
 * the log-in question.
 */
@Composable
private fun ApprovalHeadline(uiState: ApproveUiState) {
    Text(
        text = stringResource(
            if (uiState.mobileApproveRequestInfo.isCiba) R.string.are_you_trying_to_verify_your_identity
            else R.string.are_you_trying_to_log_in_to,
        ),
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.headlineSmall,
    )
}

/**
 * Label and value are stacked as two texts with an extra-large gap above, so consecutive rows stay
 * evenly spaced; the label uses the inverseSurface colour and the value uses onSurface.
 */
@Composable
private fun InfoRow(label: String, value: String) {
    HeightSpacer(Dimens.xLarge)
    Text(
        text = label,
        color = MaterialTheme.colorScheme.inverseSurface,
        style = MaterialTheme.typography.bodyMedium,
    )
    Text(
        text = value,
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyLarge,
    )
}

/**
 * Approve sends ApproveApproved(true) and reject sends ApproveApproved(false). Both buttons
 * receive !isServiceUnavailable as their third argument, so they always change together when the
 * service is down.
 */
@Composable
private fun ApproveButtons(uiState: ApproveUiState, onEvent: (ApproveResult) -> Unit) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(top = Dimens.small, bottom = Dimens.standard),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        LabeledButton(
            Modifier.fillMaxWidth(),
            stringResource(R.string.yes_its_me),
            !uiState.isServiceUnavailable,
        ) { onEvent(ApproveResult.ApproveApproved(true)) }

        HeightSpacer(Dimens.standard)

        IconOutlinedButton(
            Modifier.fillMaxWidth(),
            stringResource(R.string.no_dont_allow),
            !uiState.isServiceUnavailable,
        ) { onEvent(ApproveResult.ApproveApproved(false)) }
    }
}

/**
 * Renders ApproveContent inside the app theme with a default-constructed state and an event
 * handler that ignores every event.
 */
@Composable
fun ApproveScreenPreview() {
    ThemedContent { ApproveContent(remember { mutableStateOf(ApproveUiState()) }) {} }
}

@Composable
fun ApproveContent(
    state: State<ApproveUiState>,
    onEvent: (result: ApproveResult) -> Unit,
) {
    // Reading state.value here subscribes this composable to the State, so each new snapshot
    // recomposes the whole screen.
    val uiState = state.value

    // System (hardware) back keys.
    BackHandler { onEvent(ApproveResult.ApproveIdle) }

    // Screen-level spinner.
    if (uiState.isLoading) {
        // The dialog is shown on top of the content below, not instead of it, so the content still
        // composes while loading.
        NavDialog()
    }

    Column(
        Modifier
            .padding(Dimens.large)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This text acts as the close control; it sends ApproveIdle, the same event as the system
        // back key.
        Text(
            text = stringResource(R.string.close),
            modifier = Modifier
                .padding(end = Dimens.large)
                .align(Alignment.End)
                .clickable { onEvent(ApproveResult.ApproveIdle) },
            color = MaterialTheme.colorScheme.tertiary,
            style = MaterialTheme.typography.bodyLarge,
        )
        HeightSpacer(Dimens.large)
        // Only the banner, headline and info rows scroll; the close text above and the buttons
        // below stay in place.
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (uiState.isServiceUnavailable) {
                Banner(
                    IconType.ERROR_EXCLAMATION_ICON,
                    AnnotatedString(stringResource(R.string.oidc_generic_error)),
                    modifier = Modifier.padding(bottom = Dimens.standard),
                )
            }

            ApprovalHeadline(uiState)

            // CIBA requests show the phone number and time; all other requests show the username,
            // device and location.
            if (uiState.mobileApproveRequestInfo.isCiba) {
                InfoRow(
                    stringResource(R.string.approve_identity_verification_phone_number),
                    uiState.mobileApproveRequestInfo.phoneNumber,
                )
                InfoRow(
                    stringResource(R.string.approve_identity_verification_time),
                    uiState.mobileApproveRequestInfo.timestamp,
                )
            } else {
                InfoRow(
                    stringResource(R.string.username),
                    uiState.mobileApproveRequestInfo.username,
                )
                // Browser and OS type are joined by a decoded literal; empty fields are
                // concatenated as they are.
                val device = uiState.mobileApproveRequestInfo.browser + StringDecoder.decode("YFh3") +
                    uiState.mobileApproveRequestInfo.osType
                InfoRow(stringResource(R.string.device), device)
                // City and state are joined only when both are non-empty. If either is empty, for
                // example city "X" with state "", the decoded fallback literal is used instead.
                val location = if (uiState.mobileApproveRequestInfo.city.isNotEmpty() &&
                    uiState.mobileApproveRequestInfo.state.isNotEmpty()) {
                    uiState.mobileApproveRequestInfo.city + StringDecoder.decode("YFhD") +
                        uiState.mobileApproveRequestInfo.state
                } else {
                    StringDecoder.decode("YFhI")
                }
                // The location is not shown raw but formatted into the approve_web_login_location
                // string resource.
                InfoRow(
                    stringResource(R.string.location),
                    stringResource(R.string.approve_web_login_location, location),
                )
            }
        }
        // The weighted spacer takes the leftover height in the outer column, which pushes the
        // buttons to the bottom when the content is short.
        Spacer(Modifier.weight(1f))
        ApproveButtons(uiState, onEvent)
    }
}
