/*
 * Draws the screen shown after sign-in trouble that asks the user to set up a passkey, driven
 * entirely by an OidcState read from the given State and reporting every user action back through
 * onEvent as an OidcEvent. The screen keeps no state of its own: the locked-account text, the
 * learn-more sheet, the loading indicator and the info and cancel-setup dialogs are all chosen
 * from fields of that state, so showing or hiding them means updating the state holder. Title is a
 * private helper for the heading, and the preview renders the screen with a default OidcState and
 * a no-op handler.
 */
package com.example.app.ui.login.oidc.flow.passkey.setup

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.ui.components.ActionLabel
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.TopBar
import com.app.auth.ui.components.showOidcInfo
import app.ui.common.TextFormatter
import app.ui.learnmoresheet.LearnMoreSheet
import app.ui.learnmoresheet.PasskeyIcon
import ui.oidc.OidcContract
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent

import runtime.strings.StringDecoder

@Composable
fun PasskeySetupScreen(
    state: State<OidcContract.OidcState>,
    onEvent: (OidcContract.OidcEvent) -> Unit,
) {
    // The system back gesture sends the same BackToLogin event as the top bar's back arrow, so
    // both exits follow one path in the event handler.
    BackHandler {
        onEvent(OidcContract.OidcEvent.BackToLogin)
    }

    // Reading state.value here, inside the composable, makes the screen recompose whenever the
    // holder publishes a new OidcState; every branch below uses this one snapshot.
    val currState = state.value
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TopBar(
            modifier = Modifier.align(Alignment.Start),
            title = stringResource(R.string.login),
            onBackClick = { onEvent(OidcContract.OidcEvent.BackToLogin) },
        )

        // The inner column scrolls so the text and button stay reachable on short screens, while
        // the TopBar above it stays fixed.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                HeightSpacer(Dimens.large)
                PasskeyIcon()
                HeightSpacer(Dimens.standard)
            }
            // isAccountLocked switches the title, the first description and its style together, so
            // the locked and unlocked variants never mix.
            val mainTitle = stringResource(
                if (currState.isAccountLocked)
                    R.string.your_account_has_been_temporarily_locked
                else
                    R.string.looks_like_you_are_having_trouble
            )
            val mainDesc = stringResource(
                if (currState.isAccountLocked)
                    R.string.password_failed_info_1_locked
                else
                    R.string.password_failed_info_1_not_locked
            )
            // The locked description uses the smaller bodyLarge style, while the unlocked one is
            // promoted to titleLarge.
            val mainDescStyle = if (currState.isAccountLocked)
                MaterialTheme.typography.bodyLarge
            else
                MaterialTheme.typography.titleLarge

            Title(mainTitle)

            Text(
                modifier = Modifier
                    .padding(top = Dimens.xxLarge),
                text = mainDesc,
                style = mainDescStyle
            )

            Text(
                modifier = Modifier
                    .padding(top = Dimens.large),
                text = TextFormatter.annotatedStringBoldUnderlined(
                    R.string.password_failed_info_bolded,
                    R.string.password_failed_info_2,
                    false
                ),
                style = MaterialTheme.typography.bodyLarge
            )

            HeightSpacer(Dimens.standard)

            // Tapping the label only sends LearnMorePasskeys; the sheet itself appears once the
            // state sets showLearnMoreBottomSheet.
            ActionLabel(
                text = stringResource(R.string.learn_more_about_passkeys),
                StringDecoder.decode("Y5iw"),
                onClick = { onEvent(OidcContract.OidcEvent.LearnMorePasskeys) }
            )

            // Pushes the setup button to the bottom of the scrollable area
            Spacer(modifier = Modifier.weight(1f))

            LabeledButton(
                modifier = Modifier.padding(top = Dimens.xxLarge),
                text = stringResource(R.string.setup_passkey_button),
                onClick = { onEvent(OidcContract.OidcEvent.SetupPasskey) },
            )
            HeightSpacer(Dimens.large)
        }
    }

    // The sheet is drawn only while showLearnMoreBottomSheet is true, and its dismiss callback
    // sends DismissLearnMoreSheet so the state holder can clear that flag.
    if (currState.showLearnMoreBottomSheet) {
        LearnMoreSheet {
            onEvent(OidcContract.OidcEvent.DismissLearnMoreSheet)
        }
    }

    // Loading, the info dialog and the cancel-setup dialog are all handed to showOidcInfo from
    // state; dismissing the passkey dialog sends ConfirmCancelPasskeySetup, confirming it sends
    // DismissCancelDialog, and confirming an info dialog sends DismissErrorDialog.
    showOidcInfo(
        showLoading = currState.isLoading,
        info = currState.oidcInfoDialogData,
        onPasskeyDismiss = {
            onEvent(
                OidcContract.OidcEvent.ConfirmCancelPasskeySetup
            )
        },
        showPasskeySetup = currState.showCancelPasskeySetupDialog,
        onPasskeyConfirm = {
            onEvent(OidcContract.OidcEvent.DismissCancelDialog)
        },
        onConfirm = {
            onEvent(OidcContract.OidcEvent.DismissErrorDialog)
        }
    )
}

/**
 * Heading text in bold headlineLarge using the theme's onBackground colour.
 */
@Composable
private fun Title(
    text: String
) {
    Text(
        text = text,
        color = MaterialTheme.colorScheme.onBackground,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.headlineLarge
    )
}

/**
 * Wraps the screen in ThemedContent so the preview picks up the app theme, and uses remember so
 * the default state survives preview recompositions.
 */
@Preview
@Composable
private fun PasskeySetupScreenPreview() {
    ThemedContent {
        PasskeySetupScreen(
            state = remember { mutableStateOf(OidcContract.OidcState()) },
            onEvent = {}
        )
    }
}
