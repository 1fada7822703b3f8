package app.ui.verification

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
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.PrivacyTermsRow
import app.ui.theme.Dimens
import com.example.app.ui.screens.auth.verification.CancelVerificationDialog
import com.example.app.ui.screens.auth.verification.VerificationTopBar
import ixvora.n739h8.nZDmA2.R

/**
 * The identity check's start: the member may contact member services, cancel (asked first), or open
 * the help and other links.
 */
@Composable
fun VerificationContent(
    state: State<VerificationContract.VerificationState>,
    onEvent: (VerificationContract.VerificationEvent) -> Unit,
) {
    // System back sends the same event as the cancel dialog's confirmation, so it leaves without
    // asking. Only the top bar's cancel asks first.
    BackHandler { onEvent(VerificationContract.VerificationEvent.BackPressed) }
    Column(Modifier.fillMaxSize().padding(Dimens.large)) {
        VerificationTopBar { onEvent(VerificationContract.VerificationEvent.CancelRequested) }
        HeightSpacer(Dimens.large)
        Text(
            text = stringResource(R.string.identity_verification),
            style = MaterialTheme.typography.headlineSmall,
            color = MaterialTheme.colorScheme.onSurface,
        )
        HeightSpacer(Dimens.large)
        LabeledButton(text = stringResource(R.string.contact_member_services)) {
            onEvent(VerificationContract.VerificationEvent.ContactSupportClicked)
        }
        PrivacyTermsRow(
            onPrivacyClick = { onEvent(VerificationContract.VerificationEvent.HelpLinkClicked) },
            onTermsClick = { onEvent(VerificationContract.VerificationEvent.OtherLinkClicked) },
        )
    }
    // Driven by state, so the dialog stays until the state clears the flag. Dismissing it sends
    // DismissCancelDialog; confirming it sends BackPressed.
    if (state.value.showCancelVerificationDialog) {
        CancelVerificationDialog(
            onDismiss = { onEvent(VerificationContract.VerificationEvent.DismissCancelDialog) },
            onConfirm = { onEvent(VerificationContract.VerificationEvent.BackPressed) },
        )
    }
    // Shown over the screen for as long as isLoading holds.
    if (state.value.isLoading) NavDialog()
}
