/*
 * Shows the success screen of the passkey setup flow once a contact or identity verification has
 * gone through. PasskeySetupScreen reads the current PasskeySetupState and passes its
 * successValidationTarget to VerifiedContent. VerifiedContent maps that target onto a
 * VerificationType and picks a header and two body strings, which VerifiedHeader and MessageText
 * then lay out. Every user action becomes a PasskeyResult passed to onEvent: back presses, the
 * continue button, the footer links and the callbacks handed to showOidcInfo. Apart from scroll
 * position, the screen keeps no state of its own; the loading and dialog flags all come from the
 * same state object.
 */
package app.ui.auth.passkey

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.LegalFooter
import app.ui.components.TopBar
import com.app.auth.ui.components.showOidcInfo
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

import ixvora.n739h8.nZDmA2.R
import com.app.auth.login.result.model.state.VerificationType
import app.ui.auth.passkey.AuthStates.PasskeyResult
import app.ui.auth.passkey.AuthStates.PasskeyResult.CanceledResult
import app.ui.auth.passkey.AuthStates.PasskeyResult.CompletedResult
import app.ui.auth.passkey.AuthStates.PasskeyResult.IdleResult
import app.ui.auth.passkey.AuthStates.PasskeyResult.SkippedResult
import app.ui.auth.passkey.AuthStates.PasskeyResult.StartedResult
import app.ui.auth.passkey.AuthStates.PasskeyResult.TimeoutResult
import app.ui.auth.passkey.AuthStates.PasskeyResult.UnsupportedResult
import app.ui.auth.passkey.AuthStates.PasskeySetupState

@Composable
private fun VerifiedHeader(msg: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Dimens.standard),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The end padding moves the icon slightly off the centre line, even though the column
        // centres its children.
        Icon(
            modifier = Modifier.padding(end = Dimens.standard),
            painter = painterResource(R.drawable.contact_info_successfully_verified_icon),
            contentDescription = stringResource(R.string.passkey),
            tint = MaterialTheme.colorScheme.secondaryContainer
        )
        HeightSpacer(Dimens.standard)
        // This is the same material3 Text as the imported one, just written with its full name.
        androidx.compose.material3.Text(
            text = msg,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium
        )
    }
}

// Picks the header and body texts for the verified target; unknown targets fall back to the contact info texts.
@Composable
private fun VerifiedContent(target: String?) {
    // The raw string is compared exactly with each entry's type field. A null target, or one with
    // no exact match, gives null and falls through to the else branch.
    val value = VerificationType.entries.find { it.type == target }
    // Only the chosen branch calls stringResource, and the resulting Triple is split into the
    // header and the two body texts in that order.
    val (headerRes, body1, body2) = when (value) {
        VerificationType.IDENTITY_MEDIUM,
        VerificationType.IDENTITY_HIGH,
        VerificationType.CONTACT_INFORMATION,
        VerificationType.IDENTITY_EMAIL_HIGH,
        VerificationType.IDENTITY_PHONE_HIGH -> Triple(
            stringResource(R.string.contact_info_successfully_verified),
            stringResource(R.string.contact_info_successfully_verified_body_1),
            stringResource(R.string.contact_info_successfully_verified_body_2)
        )

        VerificationType.IDENTITY_EMAIL_LOW,
        VerificationType.EMAIL -> Triple(
            stringResource(R.string.email_address_successfully_verified),
            stringResource(R.string.email_address_successfully_verified_body_1),
            stringResource(R.string.email_address_successfully_verified_body_2)
        )

        VerificationType.IDENTITY_PHONE_MEDIUM,
        VerificationType.PHONE -> Triple(
            stringResource(R.string.phone_number_successfully_verified),
            stringResource(R.string.phone_number_successfully_verified_body_1),
            stringResource(R.string.phone_number_successfully_verified_body_2)
        )

        // This type keeps the contact info header but takes its two body texts from the email
        // variants.
        VerificationType.INTERNATIONAL_PHONE_HIGH -> Triple(
            stringResource(R.string.contact_info_successfully_verified),
            stringResource(R.string.contact_info_successfully_verified_email_body_1),
            stringResource(R.string.contact_info_successfully_verified_email_body_2)
        )

        else -> Triple(
            stringResource(R.string.contact_info_successfully_verified),
            stringResource(R.string.contact_info_successfully_verified_body_1),
            stringResource(R.string.contact_info_successfully_verified_body_2)
        )
    }

    // VerifiedContent emits no container of its own, so the header and message become direct
    // children of the caller's scrolling column, above its spacer and button.
    VerifiedHeader(headerRes)

    MessageText(
        body1,
        body2
    )
}

/**
 * The preview renders VerifiedContent alone with a fixed target string, without the screen's top
 * bar, button or dialogs.
 */
@Composable
@Preview
fun SuccessPreview() {
    AppTheme {
        VerifiedContent("identity_high")
    }
}

/**
 * Reports each user action as a PasskeyResult and leaves the navigation and state changes to
 * whoever handles onEvent.
 */
@Composable
fun PasskeySetupScreen(
    state: State<PasskeySetupState>,
    onEvent: (PasskeyResult) -> Unit
) {
    // The system back gesture sends IdleResult, the same result as the top bar's back arrow, so
    // both ways out lead to one outcome.
    BackHandler {
        onEvent(IdleResult)
    }
    // Reading state.value during composition subscribes this composable, so any new
    // PasskeySetupState redraws the screen.
    val authState = state.value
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
            onBackClick = { onEvent(IdleResult) }
        )
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(
                    rememberScrollState()
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            VerifiedContent(authState.successValidationTarget)

            Spacer(modifier = Modifier.weight(1f))

            // Continue is the only control in the column that reports CompletedResult.
            LabeledButton(
                text = stringResource(R.string.continue_),
                onClick = { onEvent(CompletedResult) },
            )
            HeightSpacer(Dimens.large)
            // Each footer link reports its own result: the privacy link sends CanceledResult and
            // the terms link sends UnsupportedResult.
            LegalFooter.PrivacyTermsRow(
                onPrivacyClick = { onEvent(CanceledResult) },
                onTermsClick = { onEvent(UnsupportedResult) }
            )
        }

    }

    // This call runs after the main Column and takes positional arguments, so their order must
    // match showOidcInfo's parameters. The lambda after oidcInfoDialogData sends SkippedResult,
    // and the two after showCancelPasskeySetupDialog send TimeoutResult and StartedResult.
    showOidcInfo(
        authState.isLoading,
        authState.oidcInfoDialogData,
        { onEvent(SkippedResult) },
        authState.showCancelPasskeySetupDialog,
        { onEvent(TimeoutResult) },
        { onEvent(StartedResult) }
    )
}

/**
 * The first body text is drawn larger and in medium weight, and the second sits below it after an
 * xLarge gap. The whole block is pushed xxLarge below the header.
 */
@Composable
private fun MessageText(body1: String, body2: String) {
    Column(
        modifier = Modifier.padding(top = Dimens.xxLarge),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = body1,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodyLarge
        )
        Text(
            text = body2,
            modifier = Modifier.padding(top = Dimens.xLarge),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
