/*
 * Shows a login-styled screen saying the user's password has expired, with one way forward:
 * resetting it. ExpiredPasswordScreen reads the current LoginState for footer data and places
 * ExpiredPasswordContent inside the shared LoginContent shell. Every user action is sent as a
 * LoginContract.LoginEvent through onEventSent, so the screen keeps no state of its own. The
 * preview renders only the inner content under the app theme.
 */
package app.ui.passwordexpiry

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import app.ui.components.AboutInfo
import app.ui.components.AnimationSettings
import app.ui.components.DebugMenuState
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.LoginContent
import app.ui.components.Logo
import app.ui.components.SignUpSection
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent

@Composable
fun ExpiredPasswordScreen(
    state: State<LoginContract.LoginState>,
    onEventSent: (LoginContract.LoginEvent) -> Unit,
) {
    // Reading state.value here ties this composable to the State, so new version or year values
    // cause a recomposition.
    val value = state.value
    // Intercept back presses and ignore them
    BackHandler(enabled = true) {}
    // Only the footer is wired to real events, HelpClicked and BackClicked. The animation, sign-up
    // and debug options are given literal flags and empty lambdas.
    LoginContent(
        animationOptions = AnimationSettings(
            false,
            true,
            {},
            {},
        ),
        signUpOptions = SignUpSection(false) {},
        footerOptions = AboutInfo(
            value.versionName,
            value.currentYear,
            { onEventSent(LoginContract.LoginEvent.HelpClicked) },
            { onEventSent(LoginContract.LoginEvent.BackClicked) },
        ),
        debugMenuState = DebugMenuState(
            false,
            {},
        ),
    ) {
        // The same onEventSent handler is passed down, so the update button's event reaches
        // whoever handles the footer events.
        ExpiredPasswordContent(onEventSent)
    }
}

/**
 * Lays out, top to bottom: logo, title, explanation, highlighted card, update button, bottom
 * spacing. The outer column aligns children to the start; the inner column centres only the logo.
 */
@Composable
private fun ExpiredPasswordContent(onEventSent: (LoginContract.LoginEvent) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            HeightSpacer(Dimens.small)
            Logo()
        }
        HeightSpacer(Dimens.xxLarge)
        Text(
            text = stringResource(R.string.action_required),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Normal,
            style = MaterialTheme.typography.headlineMedium,
        )
        HeightSpacer(Dimens.standard)
        Text(
            text = stringResource(R.string.expired_password_info_1),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge,
        )
        HeightSpacer(Dimens.standard)
        // The card's container colour comes from the compromised_password_info_card_background
        // resource, not the theme, so it stands out from the surface.
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.compromised_password_info_card_background),
            ),
        ) {
            Text(
                text = stringResource(R.string.expired_password_info_2),
                modifier = Modifier
                    .padding(Dimens.standard),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        HeightSpacer(Dimens.large)
        // Sends ForgotPasswordClicked, so updating an expired password goes through the
        // forgot-password event rather than its own event.
        LabeledButton(text = stringResource(R.string.update_password)) {
            onEventSent(LoginContract.LoginEvent.ForgotPasswordClicked)
        }
        // The two spacers stack, so the bottom gap is giant plus xxxLarge.
        HeightSpacer(Dimens.giant)
        HeightSpacer(Dimens.xxxLarge)
    }
}

/**
 * The preview passes a no-op handler, so clicks do nothing, and it leaves out the LoginContent
 * shell and footer.
 */
@Preview
@Composable
private fun ExpiredPasswordPreview() {
    ThemedContent {
        ExpiredPasswordContent {}
    }
}
