package app.ui.feature.contact.verify

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import app.contact.verify.ContactVerification.ContactActionKind
import app.contact.verify.ContactVerification.ContactVerificationState
import app.ui.components.Banner
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.IconType
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.PrivacyTermsRow
import app.ui.components.RadioOption
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R

/**
 * The MFA step where the member picks where the one-time code goes: first phone or email when both
 * are on file, then one of that kind's numbers or addresses, and how to send it (text, voice call
 * or email).
 */
@Composable
fun VerifyContent(state: State<ContactVerificationState>, onEvent: (ContactActionKind) -> Unit) {
    // Reading the state here makes this composable recompose when it changes, and every branch
    // below draws from this one snapshot.
    val value = state.value
    // System back sends the same event as the top bar's back arrow, so both leave the step the
    // same way.
    BackHandler { onEvent(ContactActionKind.Submit) }
    Column(
        Modifier
            .fillMaxSize()
            .padding(Dimens.large)
            .verticalScroll(rememberScrollState()),
    ) {
        TopBar(title = stringResource(R.string.two_step_authentication), onBackClick = { onEvent(ContactActionKind.Submit) })
        SectionHeader(title = stringResource(R.string.how_would_you_like_to_receive_the_code))
        // Either flag shows the same banner. The choices below are still drawn and still usable
        // under it.
        if (value.isServiceUnavailable || value.showServiceErrorMessage) {
            Banner(IconType.ERROR_EXCLAMATION_ICON, AnnotatedString(stringResource(R.string.unexpected_error_message)))
            HeightSpacer(Dimens.standard)
        }
        // The phone-or-email pick comes first. The list of single numbers or addresses only
        // appears once this flag is off.
        if (value.showPhoneAndEmailChoiceButtons) {
            LabeledButton(text = stringResource(R.string.text_message)) { onEvent(ContactActionKind.SwitchMethod) }
            HeightSpacer(Dimens.standard)
            IconOutlinedButton(text = stringResource(R.string.email)) { onEvent(ContactActionKind.Resend) }
        } else {
            // Only entries of the chosen kind are listed. With isVerifyByEmail true, only entries
            // whose isEmail is true are shown. Selection compares whole entries by equality, not
            // by their text.
            value.contactInfo.filter { it.isEmail == value.isVerifyByEmail }.forEach { option ->
                RadioOption(text = option.contactInfo, selected = option == value.selectedContactInfo) {
                    onEvent(ContactActionKind.SendCode(option))
                }
            }
            HeightSpacer(Dimens.large)
            if (value.isVerifyByEmail) {
                LabeledButton(text = stringResource(R.string.email)) { onEvent(ContactActionKind.Verify) }
            } else {
                LabeledButton(text = stringResource(R.string.text_message)) { onEvent(ContactActionKind.ChoosePhone) }
                HeightSpacer(Dimens.standard)
                IconOutlinedButton(text = stringResource(R.string.voice_call)) { onEvent(ContactActionKind.ShowError) }
            }
            // This button is shown only when both kinds are on file, under either kind's send
            // buttons.
            if (value.hasBothPhoneAndEmailOptions) {
                HeightSpacer(Dimens.standard)
                IconOutlinedButton(text = stringResource(R.string.select)) { onEvent(ContactActionKind.ClearError) }
            }
        }
        PrivacyTermsRow(
            onPrivacyClick = { onEvent(ContactActionKind.ChooseEmail) },
            onTermsClick = { onEvent(ContactActionKind.ToggleChoices) },
        )
    }
    // This is drawn after the Column, outside it, so the dialog is not part of the scrolled
    // layout.
    if (value.isLoading) NavDialog()
}
