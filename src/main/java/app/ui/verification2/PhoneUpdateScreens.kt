/*
 * Renders the confirmation screen shown once a phone number update has been verified: a success
 * icon with a bold centered title, a body description and a continue button under a top bar.
 * UpdatePhoneNumberContent is the public entry point. It composes the two private pieces in order
 * inside a scrolling column. It turns the back press, the top bar exit and the button tap into
 * VoiceCallContract.VoiceCallEvent values passed to onEvent, so whoever receives the events
 * decides where to navigate. Text and the icon come from app resources, and spacing comes from
 * Dimens.
 */
package app.ui.verification2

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

import ixvora.n739h8.nZDmA2.R

import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.TopBar

import app.ui.theme.Dimens

/**
 * Header block with an icon above a title, both centered horizontally by the Column, with
 * Dimens.standard top padding.
 */
@Composable
private fun PhoneVerifiedContent() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Dimens.standard),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // contentDescription is null, so accessibility services skip the icon and rely on the
        // title below it to carry the meaning.
        Icon(
            painter = painterResource(R.drawable.update_phone_number_successfully_verified_icon),
            contentDescription = null,
            modifier = Modifier.padding(end = Dimens.standard),
        )
        HeightSpacer(Dimens.standard)
        Text(
            text = stringResource(R.string.update_phone_number_successfully_verified_phone_number_title),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium
        )
    }
}

/**
 * Holds no state of its own and reports every user action to onEvent instead of navigating itself.
 */
@Composable
fun UpdatePhoneNumberContent(
                             voiceCallState: State<VoiceCallContract.VoiceCallState>,
                             onEvent: (VoiceCallContract.VoiceCallEvent) -> Unit,
) {
    // Routes the system back press through the same CloseClicked event as the top bar's exit,
    // replacing the default back behavior.
    BackHandler {
        onEvent(VoiceCallContract.VoiceCallEvent.CloseClicked)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        TopBar(
            modifier = Modifier.align(Alignment.Start),
            title = stringResource(R.string.update_phone_number_title),
            onExitClick = { onEvent(VoiceCallContract.VoiceCallEvent.CloseClicked) },
        )
        // Only this inner column scrolls, so the TopBar above it stays in place while the header,
        // description and button move.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            // Call order here sets the on-screen order: header first, then description, then the
            // continue button.
            PhoneVerifiedContent()
            PhoneNumberDescription()
            Spacer(modifier = Modifier.weight(1f))
            LabeledButton(
                text = stringResource(R.string.continue_),
                onClick = { onEvent(VoiceCallContract.VoiceCallEvent.ContinueClicked) },
            )
        }
    }
}

/**
 * Left-aligned body text placed Dimens.mediumLarge below the header, in onSurface color.
 */
@Composable
private fun PhoneNumberDescription() {
    Column(
        modifier = Modifier
            .padding(top = Dimens.mediumLarge),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = stringResource(R.string.update_phone_number_successfully_verified_phone_number_description),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
