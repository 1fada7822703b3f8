/*
 * Shows a passkey setup screen whose wording and actions depend on two flags of
 * LoginStates.PasskeySetupState. canRetryPasskeyRegistration chooses the title, the intro line,
 * and whether the bottom action is the setup button or the help link. canLogInNow chooses the
 * card's wording and which outcome its link sends. Every user action leaves through one onEvent
 * callback as a LoginStates.AuthOutcome value. Apart from scroll position, the screen keeps no
 * state of its own: it reads the State once per composition and passes the dialog fields on to
 * showOidcInfo.
 */
package ixvora.n739h8.nZDmA2.ui.login.passkey

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import ixvora.n739h8.nZDmA2.R
import com.app.auth.login.result.model.state.OidcDialogConfig

import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.TopBar
import com.app.auth.ui.components.showOidcInfo
import app.ui.common.TextFormatter
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

/**
 * Draws the icon with a standard-height gap above and below it; the caller centers it by wrapping
 * it in a CenterHorizontally column.
 */
@Composable
private fun PasskeyIcon() {
    HeightSpacer(height = Dimens.standard)
    Icon(
        painter = painterResource(id = R.drawable.missing_contact_info),
        contentDescription = stringResource(id = R.string.passkey),
        tint = MaterialTheme.colorScheme.onSurface,
        modifier = Modifier.padding(end = Dimens.standard),
    )
    HeightSpacer(height = Dimens.standard)
}

@Composable
private fun PasskeySetupPreview() {
    AppTheme {
        PasskeySetupScreen(
            state = remember {
                mutableStateOf(
                    LoginStates.PasskeySetupState(
                        isLoading = false,
                        canRetryPasskeyRegistration = true,
                        canLogInNow = true,
                        oidcInfoDialogData = OidcDialogConfig.None,
                        showCancelPasskeySetupDialog = false
                    )
                )
            },
            onEvent = {}
        )
    }
}

/**
 * Shows an intro line, then a tinted card that offers a way forward without a passkey.
 * canRetryPasskeyRegistration picks the intro text. canLogInNow picks both the card text and the
 * link's outcome: true shows "continue without a passkey" and sends TimedOut, false shows
 * third-party verification and sends Unsupported.
 */
@Composable
private fun RegistrationFailureCard(
    state: LoginStates.PasskeySetupState,
    onEventSent: (LoginStates.AuthOutcome) -> Unit
) {
    Text(
        text = stringResource(
            if (state.canRetryPasskeyRegistration) R.string.try_setting_up_your_passkey_again_to_log_in
            else R.string.were_sorry_something_went_wrong_with_setting_up_your_passkey
        ),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyLarge
    )

    HeightSpacer(height = Dimens.xLarge)

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(Dimens.standard),
    ) {
        // IntrinsicSize.Min makes the row only as tall as its content's minimum intrinsic height
        // instead of taking all available height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The tinted background comes before the padding in the modifier chain, so the colour
            // also fills the padded area around the text.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        brush = SolidColor(colorResource(R.color.passkey_registration_failure_card)),
                        shape = RectangleShape
                    )
                    .padding(Dimens.standard),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // TextFormatter receives the this_time string, a sentence chosen by canLogInNow,
                // and false as its third argument.
                Text(
                    text = TextFormatter.annotatedStringBoldUnderlined(
                        stringResource(R.string.this_time),
                        stringResource(
                            if (state.canLogInNow) R.string.having_trouble_with_your_passkey_and_need_immediate_account_access_continue
                            else R.string.having_trouble_with_your_passkey_and_need_immediate_account_access_log_in
                        ),
                        false
                    ),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyLarge
                )

                HeightSpacer(height = Dimens.standard)

                // Event is chosen during composition, the click only sends it
                val event = if (state.canLogInNow) LoginStates.AuthOutcome.TimedOut
                else LoginStates.AuthOutcome.Unsupported

                // The label and the event above follow the same flag, so the text the user taps
                // always matches the outcome that is sent.
                Text(
                    text = stringResource(
                        if (state.canLogInNow) R.string.continue_without_a_passkey
                        else R.string.log_in_using_third_party_verification
                    ),
                    modifier = Modifier
                        .clickable {
                            onEventSent(event)
                        },
                    color = MaterialTheme.colorScheme.tertiary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}

/**
 * Shown only when retry is not possible, in place of the setup button. A tap sends Completed, and
 * the large bottom padding keeps the link off the screen edge.
 */
@Composable
private fun PasskeyHelpText(onEvent: (LoginStates.AuthOutcome) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = Dimens.large),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(R.string.passkey_help),
            modifier = Modifier.clickable {
                onEvent(LoginStates.AuthOutcome.Completed)
            },
            color = MaterialTheme.colorScheme.tertiary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * The button's enabled flag comes from canRetryPasskeyRegistration, and the caller only draws the
 * button when that flag is true, so it is enabled whenever it appears. A click sends Skipped, and
 * a large spacer follows it.
 */
@Composable
private fun SetupPasskeyButton(
    state: LoginStates.PasskeySetupState,
    onEvent: (LoginStates.AuthOutcome) -> Unit
) {
    val buttonText = stringResource(R.string.setup_passkey_button)
    val canSetupPasskey = state.canRetryPasskeyRegistration

    LabeledButton(
        text = buttonText,
        enabled = canSetupPasskey
    ) {
        onEvent(LoginStates.AuthOutcome.Skipped)
    }
    HeightSpacer(height = Dimens.large)
}

/**
 * Takes State rather than a plain value, so the read of state.value below subscribes this
 * composable and the whole screen recomposes when the state changes.
 */
@Composable
fun PasskeySetupScreen(
    state: State<LoginStates.PasskeySetupState>,
    onEvent: (LoginStates.AuthOutcome) -> Unit
) {
    // System back sends Pending, the same outcome as the top bar's back arrow, so both back paths
    // reach the caller identically instead of the default back handling.
    BackHandler {
        onEvent(LoginStates.AuthOutcome.Pending)
    }

    // A single snapshot is passed to every child, so within one composition the title, card,
    // bottom action and dialogs all see the same flag values.
    val data = state.value

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large)
    ) {
        TopBar(
            title = stringResource(id = R.string.login),
            onBackClick = { onEvent(LoginStates.AuthOutcome.Pending) },
        )
        // Only the content below the top bar scrolls, so the title bar stays fixed while a long
        // failure message scrolls.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(
                    state = rememberScrollState()
                ),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                PasskeyIcon()
            }
            PasskeyTitle(data)
            RegistrationFailureCard(data, onEvent)
            // Pushes the bottom action down to the end of the column
            Spacer(modifier = Modifier.weight(1f))
            // The same flag that picks the title decides the bottom action. For example,
            // canRetryPasskeyRegistration=true shows the setup button, and false shows the help
            // link that sends Completed.
            if (data.canRetryPasskeyRegistration) {
                SetupPasskeyButton(data, onEvent)
            } else {
                PasskeyHelpText(onEvent)
            }
        }
    }

    // The dialog layer is composed after the main column and uses the same snapshot. Its three
    // callbacks feed the same onEvent as the screen's controls: NoCredentials on confirm,
    // Cancelled on passkey confirm and Started on passkey dismiss.
    val isLoading = data.isLoading
    val oidcInfoDialogData = data.oidcInfoDialogData
    val showCancelDialog = data.showCancelPasskeySetupDialog
    showOidcInfo(
        showLoading = isLoading,
        info = oidcInfoDialogData,
        onConfirm = { onEvent(LoginStates.AuthOutcome.NoCredentials) },
        showPasskeySetup = showCancelDialog,
        onPasskeyConfirm = { onEvent(LoginStates.AuthOutcome.Cancelled) },
        onPasskeyDismiss = { onEvent(LoginStates.AuthOutcome.Started) }
    )
}

/**
 * A bold, centered headline picked by canRetryPasskeyRegistration, followed by an xLarge gap that
 * separates it from the failure card.
 */
@Composable
private fun PasskeyTitle(state: LoginStates.PasskeySetupState) {
    Text(
        text = stringResource(
            if (state.canRetryPasskeyRegistration) R.string.you_didnt_finish_setting_up_your_passkey
            else R.string.we_couldnt_set_up_your_passkey
        ),
        color = MaterialTheme.colorScheme.onBackground,
        style = MaterialTheme.typography.headlineMedium,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )

    HeightSpacer(height = Dimens.xLarge)
}
