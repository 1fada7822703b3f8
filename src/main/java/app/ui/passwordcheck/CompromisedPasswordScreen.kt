/*
 * Shows a blocking "action required" screen for a compromised password, built on the shared login
 * layout. Its state is read from a State holder, and every user action leaves through the
 * onEventSent callback as a LoginEvent. PasswordCheckScreen configures the layout's debug,
 * sign-up, animation and footer options, and CompromisedInfoContent fills the card with the
 * explanation, a change-password button and a footnote.
 */
package app.ui.passwordcheck

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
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

import ixvora.n739h8.nZDmA2.R
import app.ui.components.AboutInfo
import app.ui.components.AnimationSettings
import app.ui.components.DebugMenuState
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.LoginContent
import app.ui.components.Logo
import app.ui.components.SignUpSection
import app.ui.components.WidthSpacer
import app.ui.passwordcheck.LoginContract.LoginEvent
import app.ui.passwordcheck.LoginContract.LoginState
import app.ui.theme.Dimens

/**
 * Renders the layout, passing the footer callbacks and the card button to the caller as
 * LoginEvents instead of navigating directly.
 */
@Composable
fun PasswordCheckScreen(
    state: State<LoginState>,
    onEventSent: (event: LoginEvent) -> Unit,
) {
    // Reading state.value during composition subscribes this function, so it recomposes when
    // versionName or currentYear change in the footer.
    val loginState = state.value

    // An empty handler still intercepts the system back press, so it never reaches default back
    // handling; the user can leave only through the events sent below.
    BackHandler {
        // Consume back presses on this screen.
    }

    // The shared login layout is reused with the debug menu and sign-up section switched off and
    // card animation disabled, so only the footer layout animates.
    LoginContent(
        debugMenuState = DebugMenuState(
            isDebugMenuAllowed = false,
            onShowDebugMenu = {},
        ),
        signUpOptions = SignUpSection(
            showSignUp = false,
            signUpContent = {},
        ),
        animationOptions = AnimationSettings(
            animateCard = false,
            animateFooterLayout = true,
            onAnimateCardStatusChange = {},
            onAnimateFooterLayout = {},
        ),
        footerOptions = AboutInfo(
            versionName = loginState.versionName,
            currentYear = loginState.currentYear,
            onPrivacyPolicy = { onEventSent(LoginEvent.HelpClick) },
            onContactUs = { onEventSent(LoginEvent.BackClick) },
        ),
        loginCardContent = {
            CompromisedInfoContent(onEventSent)
        },
    )
}

/**
 * Builds the card body from top to bottom: logo, heading, info card, action button and footnote,
 * spaced by the shared Dimens values.
 */
@Composable
private fun CompromisedInfoContent(onEventSent: (event: LoginEvent) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(Dimens.standard),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            HeightSpacer(height = Dimens.small)

            Logo()
        }
        HeightSpacer(height = Dimens.xxLarge)

        Text(
            text = stringResource(id = R.string.action_required),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Normal,
            style = MaterialTheme.typography.headlineMedium,
        )

        HeightSpacer(Dimens.standard)

        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(id = R.color.compromised_password_info_card_background),
            ),
        ) {
            // Wrapping the text in a SelectionContainer lets the user select and copy the
            // explanation.
            SelectionContainer {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(Dimens.small),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(id = R.string.compromised_password_info),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }

        HeightSpacer(height = Dimens.large)

        // The only button on the screen sends ForgotPasswordClick, so changing the password uses
        // the same event as the forgot-password action.
        LabeledButton(
            text = stringResource(R.string.change_password),
            onClick = { onEventSent(LoginEvent.ForgotPasswordClick) },
        )
        HeightSpacer(height = Dimens.large)
        // The asterisk and the footnote sit side by side with top alignment, so when the footnote
        // wraps onto several lines the asterisk stays next to its first line.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(id = R.string.asterisk),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.labelMedium,
            )

            WidthSpacer(width = Dimens.xxxSmall)

            Text(
                text = stringResource(id = R.string.compromised_password_info_2),
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.Normal,
                style = MaterialTheme.typography.labelMedium,
            )
        }
        // These two spacers stack, so the bottom gap is Dimens.medium plus Dimens.xxxLarge.
        HeightSpacer(height = Dimens.medium)
        HeightSpacer(height = Dimens.xxxLarge)
    }
}
