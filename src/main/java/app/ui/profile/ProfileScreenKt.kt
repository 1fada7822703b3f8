/*
 * Builds composable pieces of a profile screen: editable first name and surname fields, an email
 * row, and a phone row that falls back to a loading placeholder. Data flows down from a single
 * ProfileScreenData value. User actions flow back up through onEvent/onState callbacks as
 * ProfileState values, or through the settings launcher the caller supplies. The email and phone
 * sections share one caller-owned CoroutineScope and SnackbarHostState, so their messages appear
 * in the same snackbar host.
 */
package app.ui.profile

import android.content.Intent
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

private var biometricPrompt: BiometricPrompt? = null

/**
 * Stacks the two name fields. Only the first-name field receives the focus requester, so the
 * caller can move focus there. Each edit is wrapped in FirstNameChanged or SurnameChanged and
 * passed to onEvent.
 */
@Composable
private fun ProfileHeader(
    data: ProfileScreenData,
    focusRequester: FocusRequester,
    onEvent: (ProfileState) -> Unit
) {
    FirstNameField(
        firstNameValue = data.firstName,
        firstNameError = data.firstNameError,
        modifier = Modifier.focusRequester(focusRequester),
        onValueChange = { onEvent(FirstNameChanged(it)) }
    )
    HeightSpacer()
    SurnameField(
        surnameValue = data.surname,
        surnameError = data.surnameError,
        onValueChange = { onEvent(SurnameChanged(it)) }
    )
}

/**
 * Keeps a local, saveable copy of the text and forwards every keystroke to onValueChange. Pressing
 * Done sends the current text again, so the caller also gets a final value even when nothing
 * changed since the last keystroke.
 */
@Composable
private fun FirstNameField(
    firstNameValue: String?,
    firstNameError: String?,
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Unit
) {
    // The value is saved under a fixed key, so the initializer runs only when no saved value
    // exists. Later changes to firstNameValue do not replace text the user has already typed. A
    // null initial value becomes an empty field.
    var firstName by rememberSaveable(key = "profile_first_name") {
        mutableStateOf(firstNameValue.orEmpty())
    }

    StandardTextField(
        value = firstName,
        label = stringResource(id = R.string.profile_first_name_label),
        modifier = modifier,
        onValueChange = {
            firstName = it
            onValueChange(it)
        },
        keyboardActions = KeyboardActions(onDone = {
            onValueChange(firstName)
        }),
        isError = firstNameError != null,
        imeAction = ImeAction.Done
    )
    // The message is shown under exactly the same condition that sets isError, so the red state
    // and its text always appear together.
    if (firstNameError != null) {
        FieldErrorMessageText(message = firstNameError)
    }
}

/**
 * Follows the same local-state, forward-on-change, resend-on-Done pattern as FirstNameField. It
 * takes no modifier, so it cannot receive focus from ProfileHeader.
 */
@Composable
private fun SurnameField(
    surnameValue: String?,
    surnameError: String?,
    onValueChange: (String) -> Unit
) {
    var surname by rememberSaveable(key = "profile_surname") {
        mutableStateOf(surnameValue.orEmpty())
    }

    StandardTextField(
        value = surname,
        label = stringResource(id = R.string.profile_surname_label),
        onValueChange = {
            surname = it
            onValueChange(it)
        },
        keyboardActions = KeyboardActions(onDone = {
            onValueChange(surname)
        }),
        isError = surnameError != null,
        imeAction = ImeAction.Done,
    )
    if (surnameError != null) {
        FieldErrorMessageText(message = surnameError)
    }
}

/**
 * Connects EmailRow's two callbacks. Retry shows a snackbar inside a coroutine, because
 * showSnackbar suspends. The settings click opens the system add-account screen through the
 * launcher, so any result returns to the caller that owns it.
 */
@Composable
private fun EmailRowSection(
    data: ProfileScreenData,
    snackbarHostState: SnackbarHostState,
    coroutineScope: CoroutineScope,
    settingsLauncher: ActivityResultLauncher<Intent>
) {
    EmailRow(
        email = data.email,
        isEmailVerified = data.isEmailVerified,
        isUnverifiedEmailAdded = data.newUnverifiedEmail != null,
        onRetryClick = {
            coroutineScope.launch {
                // Reads data as captured at the last recomposition. It combines
                // emailVerificationAlerted with the translated text for
                // EMAIL_VERIFICATION_MESSAGE_KEY.
                val message = localizeMessages(
                    message = data.emailVerificationAlerted,
                    verificationAlerted = data.errorHandler.translateMessage(EMAIL_VERIFICATION_MESSAGE_KEY)
                )

                // This suspends until the snackbar is dismissed or replaced. It is launched rather
                // than awaited because the click handler is not a coroutine.
                snackbarHostState.showSnackbar(message)
            }
        },
        onAccountSettingClick = {
            val intent = Intent(Settings.ACTION_ADD_ACCOUNT).apply {
                // EXTRA_ACCOUNT_TYPES expects an array. Passing a single element limits the
                // offered account types to ACCOUNT_TYPE.
                putExtra(Settings.EXTRA_ACCOUNT_TYPES, arrayOf(ACCOUNT_TYPE))
            }
            settingsLauncher.launch(intent)
        }
    )
}

/**
 * Lays out one row from left to right: a circled mail icon, a title and address column, a
 * verification status, and a chevron.
 */
@Composable
private fun EmailRow(
    email: String?,
    isEmailVerified: Boolean,
    isUnverifiedEmailAdded: Boolean,
    onRetryClick: () -> Unit,
    onAccountSettingClick: () -> Unit
) = Row(
    verticalAlignment = Alignment.CenterVertically,
) {
    Icon(
        painter = painterResource(R.drawable.ic_email),
        contentDescription = stringResource(R.string.icon_content_description_common),
        tint = MaterialTheme.colorScheme.outline,
        modifier = Modifier.background(
            color = MaterialTheme.colorScheme.surfaceVariant,
            shape = CircleShape,
        ).padding(Dimens.getSmall())
    )

    // weight(1f) gives the column all remaining width, which pushes the status and the chevron to
    // the row's end.
    Column(
        modifier = Modifier
            .padding(start = Dimens.getStandard())
            .weight(1f),
    ) {
        Text(
            text = stringResource(R.string.title_email),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge.copy(fontFamily = AppTypography.getTyrianFontFamily()),
        )
        // A null email is replaced by a string resource, so the second line is never blank because
        // of a missing address.
        Text(
            text = email ?: stringResource(R.string.notification_common),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge,
        )
    }

    // A verified email shows subtitle text. That text switches to the pending variant when a newer
    // unverified address has been added. An unverified email shows a tappable error icon that
    // triggers onRetryClick instead.
    if (isEmailVerified) {
        val textTitle = if (isUnverifiedEmailAdded) {
            Verification.pendingEmailSubtitle.allStars
        } else {
            Verification.emailSubtitle.allStars
        }
        Text(
            text = textTitle,
            modifier = Modifier.padding(end = Dimens.getStandard()),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge,
        )
    } else {
        Icon(
            painter = painterResource(R.drawable.ic_error),
            contentDescription = stringResource(R.string.error_icon_content_description),
            modifier = Modifier
                .padding(Dimens.getStandard())
                .size(Dimens.getIconSmall())
                .clickable(onClick = onRetryClick),
            tint = MaterialTheme.colorScheme.primary,
        )
    }

    // The chevron is always shown and is the row's only route to account settings.
    Icon(
        painter = painterResource(R.drawable.ic_chevron_right),
        contentDescription = stringResource(R.string.content_description_account_setting),
        modifier = Modifier
            .padding(Dimens.getStandard())
            .clickable(onClick = onAccountSettingClick),
        tint = MaterialTheme.colorScheme.primary,
    )
}

/**
 * Declared on ColumnScope because weight needs a parent Column. The weighted spacer takes the free
 * height above, pushing the text toward the bottom of that parent.
 */
@Composable
private fun ColumnScope.EmailUnverifiedTextSection() {
    Spacer(modifier = Modifier.weight(1f))
    Column(modifier = Modifier.padding(horizontal = Dimens.getStandard())) {
        // This weight applies inside the inner Column, not the outer parent.
        Text(
            modifier = Modifier.weight(1f),
            text = Verification.emailUnverifiedText.allStars,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        HeightSpacer()
    }
}

/**
 * Shows the phone row, an optional centred error line, and a snackbar whenever a verification code
 * arrives.
 */
@Composable
private fun PhoneVerificationRow(
    data: ProfileScreenData,
    coroutineScope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    onEvent: (ProfileState) -> Unit
) {
    ClickableTextRow(
        profileScreenData = data,
        phoneNumber = data.phoneNumber,
        isPhoneVerified = data.isPhoneVerified,
        onState = onEvent
    )

    if (data.errorMessage != null) {
        TextBox(
            inputText = data.errorMessage,
            color = MaterialTheme.colorScheme.error,
            textAlign = TextAlign.Center
        )
    }

    // Keyed on verificationCode, so the effect re-runs only when the code changes. Recomposition
    // with the same code does not repeat the snackbar, and a null code shows nothing. The code
    // passes through sanitizeText before it is inserted into the message.
    LaunchedEffect(data.verificationCode) {
        if (data.verificationCode != null) {
            val message = localizeMessages(
                message = data.verificationAlerted,
                verificationAlerted = data.errorHandler.translateMessage(PHONE_VERIFICATION_MESSAGE_KEY),
                data.sanitizeText(data.verificationCode),
            )

            // Launched in the caller's scope rather than the effect's own scope. As a result, the
            // snackbar is not cancelled when the code changes again or the effect leaves
            // composition.
            coroutineScope.launch {
                snackbarHostState.showSnackbar(message)
            }
        }
    }
}

/**
 * A non-null phone number produces a clickable row. A null number shows the loading placeholder
 * plus spacing. An empty, non-null number still produces the row, with fallback text in place of
 * the number.
 */
@Composable
private fun ClickableTextRow(
    profileScreenData: ProfileScreenData,
    phoneNumber: String?,
    isPhoneVerified: Boolean,
    onState: (ProfileState) -> Unit
) {
    if (phoneNumber != null) {
        // Remembering the lambda keyed on its three inputs keeps its identity stable across
        // recompositions. The clickable modifier is only rebuilt when one of those inputs changes.
        val onClick = remember(isPhoneVerified, profileScreenData, onState) {
            {
                handleRowClick(
                    isPhoneVerified = isPhoneVerified,
                    profileData = profileScreenData,
                    onState = onState
                )
            }
        }
        // Keyed only on phoneNumber, because applyRowSemantics receives nothing else from this
        // scope.
        val semanticsHandler = remember(phoneNumber) {
            { semantics: SemanticsPropertyReceiver ->
                applyRowSemantics(phoneNumber, semantics)
            }
        }
        // mergeDescendants = false keeps the label and number as separate accessibility nodes. The
        // semantics added here come only from applyRowSemantics.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .semantics(mergeDescendants = false, properties = semanticsHandler),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                modifier = Modifier.padding(start = Dimens.getStandard()),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = StringDecoder.decode("Y5JY9"),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = Dimens.getLabelTextSize(),
                    fontFamily = AppTypography.getTyrianFontFamily(),
                )

                Text(
                    text = phoneNumber.ifEmpty {
                        // Used only when phoneNumber is an empty string; a null number never
                        // reaches this branch.
                        StringDecoder.decode("Y5JYf")
                    },
                    modifier = Modifier
                        .padding(start = Dimens.getStandard())
                        .align(Alignment.CenterVertically),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }

            // Takes the free width so the optional icon sits at the row's end.
            Spacer(Modifier.weight(1f))

            // The icon is present only while isResendVerificationTimerCoolDown returns true.
            // Otherwise the row ends with empty space.
            if (profileScreenData.isResendVerificationTimerCoolDown()) {
                Icon(
                    painter = painterResource(R.drawable.profile_error_icon),
                    contentDescription = stringResource(R.string.error_icon_content_description),
                    modifier = Modifier.size(Dimens.getMediumLarge()),
                    tint = MaterialTheme.colorScheme.outline
                )
            }
        }
    } else {
        PhoneNumberPlaceholder()
        HeightSpacer(Dimens.getStandard())
    }
}

/**
 * mergeDescendants = true with an empty block presents the placeholder to accessibility as one
 * node. The icon has no content description.
 */
@Composable
private fun PhoneNumberPlaceholder() = Row(
    Modifier
        .fillMaxWidth()
        .semantics(mergeDescendants = true) {},
    verticalAlignment = Alignment.CenterVertically
) {
    // Half alpha dims the icon so it reads as inactive next to the shimmer bar.
    Icon(
        painter = painterResource(R.drawable.ic_call),
        contentDescription = null,
        modifier = Modifier.size(Dimens.getIconMedium()),
        tint = MaterialTheme.colorScheme
            .onBackground
            .copy(alpha = 0.5f)
    )

    Spacer(modifier = Modifier.width(Dimens.getStandard()))

    // A small rounded bar with shimmerEffect stands in where the number will appear.
    Box(
        modifier = Modifier
            .height(Dimens.getSmall())
            .width(Dimens.getMediumLarge())
            .clip(RoundedCornerShape(Dimens.getSmall()))
            .shimmerEffect()
    )
}
