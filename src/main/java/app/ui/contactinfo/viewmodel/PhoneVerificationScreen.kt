/*
 * Draws a phone verification screen from a read-only ScreenState holder and turns every user
 * action into a UiEvent passed to onEvent. The screen keeps no state of its own apart from scroll
 * position. PhoneVerificationScreen reads the state once per recomposition and gives the phone
 * number and state to three private sections: a title, fixed info text and a send-code block.
 * Those sections sit in a scrolling column below the title. What each event leads to is left to
 * the receiver. The dialog helper is drawn last, using the loading, dialog and progress fields of
 * the same state.
 */
package app.ui.contactinfo.viewmodel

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
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.ui.contactinfo.viewmodel.JourneyContract.JourneyState as ScreenState
import app.ui.contactinfo.viewmodel.JourneyContract.JourneyEvent as UiEvent
import app.format.PhoneNumberFormatter2
import app.ui.components.HeightSpacer
import app.ui.components.PrivacyTermsRow
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.components.VerificationMessage
import com.app.auth.ui.components.showOidcInfo
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

@Preview
@Composable
fun PhoneVerificationPreview() {
  AppTheme {
    // The preview holds a sample ScreenState and ignores events, so it renders without a view
    // model.
    PhoneVerificationScreen(
      remember { mutableStateOf(ScreenState(false, "", 0, com.app.auth.login.result.model.state.OidcDialogConfig(), false)) },
      onEvent = {}
    )
  }
}

/**
 * Only the subtitle depends on state: a non-empty number such as "5551234567" picks the _high
 * string, and an empty number, as in the preview, picks the plain one.
 */
@Composable
private fun PhoneVerificationTitle(phoneNumber: String, onEvent: (UiEvent) -> Unit) {
  TopBar(title = stringResource(R.string.login)) { onEvent(UiEvent.ReturnToLogin) }

    val subtitle = if (phoneNumber.isNotEmpty()) {
      stringResource(R.string.verify_phone_number_info_title_high)
    } else {
      stringResource(R.string.verify_phone_number_info_title)
    }
    SectionHeader(title = subtitle)

}

/**
 * Takes no parameters and reads no state, so this text is the same for every ScreenState.
 */
@Composable
private fun PhoneVerificationInfo() {
  Text(
    text = stringResource(R.string.we_will_send_you_a_one_time_verification_code),
    color = MaterialTheme.colorScheme.onSurfaceVariant,
    style = MaterialTheme.typography.bodyLarge,
  )

  HeightSpacer(height = Dimens.standard)

  Text(
    text = stringResource(
      R.string.healthequity_will_never_contact_you_to_request
    ),
    color = MaterialTheme.colorScheme.onSurfaceVariant,
    style = MaterialTheme.typography.bodyLarge,
  )

  HeightSpacer(height = Dimens.large)
}

/**
 * Only phoneNumber is read from the state passed in. Each delivery button forwards one fixed event
 * and starts no request itself.
 */
@Composable
private fun SendCodeToPhone(di: ScreenState, onEvent: (UiEvent) -> Unit){

  Text(
    text = stringResource(R.string.send_code_to),
    color = MaterialTheme.colorScheme.onSurfaceVariant,
    style = MaterialTheme.typography.titleMedium,
  )

  // The number is formatted only for display here; the title still receives the same phoneNumber
  // value unchanged.
  Text(
    text = PhoneNumberFormatter2.formatToPhoneNumber(di.phoneNumber),
    modifier = Modifier
      .fillMaxWidth()
      .padding(
        start = Dimens.standard,
        top = Dimens.medium
      ),
    color = MaterialTheme.colorScheme.onSurface,
    style = MaterialTheme.typography.titleMedium,
  )

  HeightSpacer(height = Dimens.xxLarge)

  // The send-code button is hidden here, while the text and call buttons are shown.
  VerificationMessage(
    message = stringResource(R.string.how_would_you_like_to_receive_the_code),
    showSendCode = false,
    onTextMessage = {
      onEvent(UiEvent.RequestSmsOtp)
    },
    onVoiceCall = { onEvent(UiEvent.RequestEmailOtp) },
    enabled = true,
  )

  HeightSpacer(height = Dimens.standard)
}

@Composable
fun PhoneVerificationScreen(
  state: State<ScreenState>,
  onEvent: (UiEvent) -> Unit
) {
  // System back sends the same ReturnToLogin event as the top bar's back action, so both paths are
  // handled in one place by the event receiver.
  BackHandler {
    onEvent(UiEvent.ReturnToLogin)
  }
  // Reading state.value here ties this composable to the holder, so each new ScreenState
  // recomposes the whole screen, dialogs included.
  val viewState = state.value

  Column(
    modifier = Modifier
      .padding(Dimens.large)
      .fillMaxSize(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {

    // The title sits outside the scrolling column, so it stays in place while the content below it
    // scrolls.
    PhoneVerificationTitle(viewState.phoneNumber, onEvent)
    // weight(1f) limits this column to the height left below the title, and verticalScroll scrolls
    // within that limit.
    Column(
      modifier = Modifier
        .weight(1f)
        .verticalScroll(rememberScrollState()),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      PhoneVerificationInfo()
      SendCodeToPhone(viewState, onEvent)

      Spacer(modifier = Modifier.weight(1f))

      PrivacyTermsRow(
        onPrivacyClick = { onEvent(UiEvent.OnCancel) },
        onTermsClick = { onEvent(UiEvent.OnDone) }
      )
    }

  }

  // Dialogs are placed outside the column so they are not laid out with the content
  showOidcInfo(viewState.isLoading,
    viewState.oidcDialog,
    onConfirm = { onEvent(UiEvent.ContinueJourney) },
    showPasskeySetup = viewState.showProgress,
    onPasskeyConfirm = { onEvent(UiEvent.HideProgress) }
  ) { onEvent(UiEvent.ReturnToLogin) }
}
