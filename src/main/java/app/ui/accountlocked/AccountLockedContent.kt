package app.ui.accountlocked

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.LabeledButton
import app.ui.components.TopBar
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R
import ui.support.contact.SupportContract.SupportEvent
import ui.support.contact.SupportContract.SupportState

/**
 * The locked-account screen: the member services number and the ways to reach them (call, email,
 * the FAQ guide), a retry, and the way back to the login screen.
 */
@Composable
fun AccountLockedContent(state: State<SupportState>, onEvent: (SupportEvent) -> Unit) {
    // System back sends the same ClosePressed event as the top bar's back arrow.
    BackHandler { onEvent(SupportEvent.ClosePressed) }
    Column(
        Modifier
            .fillMaxSize()
            .padding(Dimens.large)
            .verticalScroll(rememberScrollState()),
    ) {
        TopBar(title = stringResource(R.string.contact_us), onBackClick = { onEvent(SupportEvent.ClosePressed) })
        HeightSpacer(Dimens.large)
        Text(
            text = stringResource(R.string.your_account_has_been_temporarily_locked),
            style = MaterialTheme.typography.headlineSmall,
            color = MaterialTheme.colorScheme.onSurface,
        )
        HeightSpacer(Dimens.standard)
        // The number is read from state on every recomposition; an empty number shows the label
        // alone.
        Text(
            text = stringResource(R.string.call_us_at) + " " + state.value.memberServicesNumber,
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onSurface,
        )
        HeightSpacer(Dimens.large)
        // Each button only sends its SupportEvent; the handler of that event decides what happens.
        LabeledButton(text = stringResource(R.string.call_our_team)) { onEvent(SupportEvent.CallPressed) }
        HeightSpacer(Dimens.standard)
        IconOutlinedButton(text = stringResource(R.string.email)) { onEvent(SupportEvent.EmailPressed) }
        HeightSpacer(Dimens.standard)
        IconOutlinedButton(text = stringResource(R.string.faq_guide)) { onEvent(SupportEvent.FaqPressed) }
        HeightSpacer(Dimens.standard)
        // Retry and login are plain events like the rest; this screen keeps no state of its own.
        IconOutlinedButton(text = stringResource(R.string.try_again)) { onEvent(SupportEvent.RetryClicked) }
        HeightSpacer(Dimens.standard)
        IconOutlinedButton(text = stringResource(R.string.login)) { onEvent(SupportEvent.LoginClicked) }
    }
}
