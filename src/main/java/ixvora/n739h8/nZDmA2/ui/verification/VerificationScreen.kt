package ixvora.n739h8.nZDmA2.ui.verification

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.ActionLabel
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.theme.Dimens
import com.app.mobile.ui.screens.login.verification.VerificationContract.VerificationEvent
import com.app.mobile.ui.screens.login.verification.VerificationContract.VerificationUiState
import com.example.app.ui.screens.auth.verification.CancelVerificationDialog
import com.example.app.ui.screens.auth.verification.VerificationTopBar
import ixvora.n739h8.nZDmA2.R

/**
 * The identity check's start (written from its preview and its host, navigation4's HandleNavigationEffects): go on,
 * contact member services or open the contact and cancel links; back asks first whether to leave.
 */
@Composable
fun VerificationScreen(
    state: State<VerificationUiState>,
    effectFlow: (VerificationEvent) -> Unit,
) {
    // System back sends the same event as the top bar's arrow, so both go through the view model's
    // check before leaving.
    BackHandler { effectFlow(VerificationEvent.BackPressed) }
    Column(Modifier.fillMaxSize().padding(Dimens.large)) {
        VerificationTopBar { effectFlow(VerificationEvent.BackPressed) }
        HeightSpacer(Dimens.large)
        Text(
            text = stringResource(R.string.identity_verification),
            style = MaterialTheme.typography.headlineSmall,
            color = MaterialTheme.colorScheme.onSurface,
        )
        HeightSpacer(Dimens.large)
        // The Next button sends GetStartedClicked.
        LabeledButton(text = stringResource(R.string.next)) { effectFlow(VerificationEvent.GetStartedClicked) }
        HeightSpacer(Dimens.standard)
        LabeledButton(text = stringResource(R.string.contact_member_services)) {
            effectFlow(VerificationEvent.ContactMemberServicesClicked)
        }
        HeightSpacer(Dimens.standard)
        // Contact us and cancel are text links placed below the two buttons. Cancel sends its own
        // event, which is separate from BackPressed.
        ActionLabel(text = stringResource(R.string.contact_us)) { effectFlow(VerificationEvent.ContactClicked) }
        ActionLabel(text = stringResource(R.string.cancel)) { effectFlow(VerificationEvent.CancelVerificationClicked) }
    }
    // The dialog stays up while isCancelPopup holds. Neither button closes it here: each only
    // sends an event, and the state has to change to remove it.
    if (state.value.isCancelPopup) {
        // Leaving is the dialog's confirm (the view model's DialogDismissed); staying is its dismiss.
        CancelVerificationDialog(
            onDismiss = { effectFlow(VerificationEvent.CancelConfirmed) },
            onConfirm = { effectFlow(VerificationEvent.DialogDismissed) },
        )
    }
}
