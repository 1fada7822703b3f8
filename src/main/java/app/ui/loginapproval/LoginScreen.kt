/*
 * Shows a login-approved confirmation screen and reports leaving it to the caller as the single
 * event ContinueClicked. LoginScreen stacks a top bar, a scrollable block filled by
 * ApprovedContent and the CloseButtonBar at the bottom. The top bar's back action and the close
 * button both call the same onEvent callback. The screen keeps no state of its own.
 */
package app.ui.loginapproval

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.TopBar
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

import ixvora.n739h8.nZDmA2.R

@Composable
fun LoginScreen(
    onEvent: (WelcomeContract.WelcomeEvent) -> Unit
) {
    // System Back handler, registered disabled
    BackHandler(enabled = false) {
        // Because enabled is false, this lambda does not run and system Back goes to whatever
        // handler lies beneath; turning it on would send the same ContinueClicked as the other
        // exits.
        onEvent(WelcomeContract.WelcomeEvent.ContinueClicked)
    }
    Column(
        modifier = Modifier
            .padding(Dimens.large)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        val title = stringResource(id = R.string.login)
        // Back in the top bar is handled as finishing rather than navigating: it emits
        // ContinueClicked, the same event as the close button.
        TopBar(
            modifier = Modifier.align(Alignment.Start),
            title = title,
            onBackClick = {
                onEvent(WelcomeContract.WelcomeEvent.ContinueClicked)
            }
        )
        HeightSpacer(Dimens.large)
        // Only this inner block is scrollable; the top bar and close button sit outside it in the
        // outer column.
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ApprovedContent()
        }
        // Weight 1f takes the height left over after the unweighted children, which pushes the
        // close bar to the bottom edge.
        Spacer(Modifier.weight(1f))
        CloseButtonBar(onEvent)
    }
}
@Composable
private fun ApprovedContent(
) {
    // contentDescription reuses the login_approved string that the headline below also shows.
    Icon(
        painter = painterResource(id = R.drawable.checkmark_green_round),
        contentDescription = stringResource(R.string.login_approved),
        tint = colorResource(id = R.color.checkmark_login_approved),
        modifier = Modifier.size(Dimens.xLarge)
    )
    HeightSpacer(Dimens.standard)
    Text(
        text = stringResource(R.string.login_approved),
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.headlineSmall
    )
    HeightSpacer(Dimens.large)
}
@Composable
private fun CloseButtonBar(
    onEvent: (WelcomeContract.WelcomeEvent) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = Dimens.small,
                bottom = Dimens.standard
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        val buttonTitle = stringResource(R.string.close)
        // enabled is fixed at true, so this button can always be pressed and sends
        // ContinueClicked.
        LabeledButton(
            modifier = Modifier.fillMaxWidth(),
            text = buttonTitle,
            enabled = true,
            onClick = {
                onEvent(WelcomeContract.WelcomeEvent.ContinueClicked)
            }
        )
    }
}
@Preview(name="Login Screen", showBackground = true)
@Composable
fun LoginButtonPreview() {
    AppTheme {
        // The preview passes a callback that ignores every event, so clicks in the preview do
        // nothing.
        LoginScreen { _ -> }
    }
}
