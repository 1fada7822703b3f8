/*
 * Renders the member login screen in Jetpack Compose as stateless functions. LoginContent lays out
 * a header column and a form column. Every child reads the single LoginContract.State it is given
 * and reports user actions only by calling onEvent with a LoginContract.Event. The form shows
 * error banners first, then the credential fields, the remember-me switch, the primary button and
 * the forgot links. The form works in two steps: while showPasswordTextField is false only the
 * username field and a Continue button appear, and once it is true the password field and a Log in
 * button appear. No state is held here beyond one remembered callback, so nothing changes until
 * the caller recomposes with a new state.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.core.feature.auth.result.model.LoginErrorStatus
import ixvora.n739h8.nZDmA2.R
import runtime.strings.StringDecoder
import app.ui.common.AutomationIdHelper
import app.ui.login.LoginContract
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

/**
 * The header column and the form column are emitted as two siblings with no shared parent here, so
 * the caller's layout decides how they are placed relative to each other. Calls inside the form
 * column run in on-screen order, top to bottom.
 */
@Composable
fun LoginContent(loginState: LoginContract.State, onEvent: (LoginContract.Event) -> Unit) {

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Header()
    }

    val columnPadding = Modifier.padding(
        start = Dimens.standard,
        top = Dimens.xLarge,
        end = Dimens.standard,
        bottom = Dimens.standard
    )

    Column(
        modifier = columnPadding,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ErrorBanners(loginState, onEvent)

        CredentialFields(loginState, onEvent)

        RememberMeLayout(loginState, onEvent)

        HeightSpacer(Dimens.large)

        LoginButtons(onEvent, loginState)

        ForgotLinks(onEvent)
    }
}

/**
 * Each banner is decided on its own, so several can stack. The first three checks all read
 * loginFailedStatus, a single value, so at most one of them shows. Adding the unauthorized flag,
 * the error object and the biometrics error gives up to four banners at once. Every banner carries
 * the same bottom padding so stacked banners stay spaced.
 */
@Composable
fun ErrorBanners(loginState: LoginContract.State, onEvent: (LoginContract.Event) -> Unit) {
    ServerErrorMessage(
        loginErrorStatus = loginState.loginFailedStatus,
        shortenedFlowId = loginState.shortenedFlowIdForError,
        onEvent = onEvent
    )

    // FAILED uses the same invalid-login text that ServerErrorMessage uses for
    // OIDC_INVALID_PASSWORD, but with no suffix and no help button.
    if (loginState.loginFailedStatus == LoginErrorStatus.FAILED) {
        Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(R.string.oidc_invalid_login)),
            modifier = Modifier.padding(bottom = Dimens.standard)
        )
    }

    // Both verification statuses show the generic unexpected-error text rather than a message of
    // their own.
    if (loginState.loginFailedStatus == LoginErrorStatus.EMAIL_NOT_VERIFIED || loginState.loginFailedStatus == LoginErrorStatus.VERIFICATION_REQUIRED) {
        Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(R.string.unexpected_error_message)),
            modifier = Modifier.padding(bottom = Dimens.standard)
        )
    }

    if (loginState.isUnauthorizedLoginError) {
        Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(R.string.cloud_flare_unauthorized_login)),
            modifier = Modifier.padding(bottom = Dimens.standard),
        )
    }

    // A non-null error becomes one banner line: its title, a string from StringDecoder, then its
    // message. A null error shows nothing.
    loginState.error?.let { error ->
        Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(error.title + StringDecoder.decode("YosNI") + error.message),
            modifier = Modifier.padding(bottom = Dimens.standard)
        )
    }

    // A null biometrics error shows nothing. Of the four cases, DEVICE_NOT_ENABLED_ERROR is the
    // only one that draws no banner.
    loginState.biometricsErrorUi?.let {
        when (it) {
            LoginContract.BiometricsError.LOGIN_ERROR -> {
                Banner(
                    iconType = IconType.ERROR_EXCLAMATION_ICON,
                    message = AnnotatedString(stringResource(R.string.biometrics_error_message)),
                    modifier = Modifier.padding(bottom = Dimens.standard)
                )
            }

            // Only this case uses the INFO icon instead of the error icon.
            LoginContract.BiometricsError.NOT_ENABLED_ERROR -> {
                Banner(
                    iconType = IconType.INFO,
                    message = AnnotatedString(stringResource(R.string.app_biometric_login_not_enabled)),
                    modifier = Modifier.padding(bottom = Dimens.standard)
                )
            }

            LoginContract.BiometricsError.DEVICE_NOT_ENABLED_ERROR -> {
                // No banner is shown for this case
            }

            LoginContract.BiometricsError.KEY_INVALIDATED_ERROR -> {
                Banner(
                    iconType = IconType.ERROR_EXCLAMATION_ICON,
                    message = AnnotatedString(stringResource(R.string.biometrics_key_invalidated_message)),
                    modifier = Modifier.padding(bottom = Dimens.standard)
                )
            }
        }
    }
}

/**
 * The username field is always shown, and the password field only once showPasswordTextField is
 * true. When isUsernameEmpty or isPasswordEmpty is false, the field receives a string from
 * StringDecoder as its error message instead of the empty-field resource.
 */
@Composable
private fun CredentialFields(loginState: LoginContract.State, onEvent: (LoginContract.Event) -> Unit) {
    // Keyboard Done actions use this focus manager to clear focus, which dismisses the soft
    // keyboard.
    val focusManager = LocalFocusManager.current

    ValidatedTextField(
        params = TextFieldParams(
            labelText = stringResource(R.string.username),
            inputValue = loginState.username,
            errorMessage =
                if (loginState.isUsernameEmpty) stringResource(R.string.username_empty_error)
                else StringDecoder.decode("YosMN"),
            onTextChanged = { username ->
                onEvent(LoginContract.Event.UsernameChanged(username))
            }
        ),
        keyboardActions = KeyboardActions(
            onDone = { focusManager.clearFocus() }
        )
    )

    if (loginState.showPasswordTextField) {
        // Done in the password field clears focus and then sends LoginClicked, the same order as
        // the Log in button in LoginButtons, so submitting from the keyboard acts like tapping it.
        // Done in the username field only clears focus and does not send ContinueClicked.
        PasswordTextField(
            textFieldPasswordConfig = PasswordFieldState(
                labelText = stringResource(R.string.password),
                password = loginState.password,
                errorMessage =
                    if (loginState.isPasswordEmpty) stringResource(R.string.password_empty_error)
                    else StringDecoder.decode("YosMN"),
                placeholderInfoText = stringResource(R.string.password),
                onPasswordChanged = { password ->
                    onEvent(LoginContract.Event.PasswordChanged(password))
                }
            ),
            actions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                    onEvent(LoginContract.Event.LoginClicked)
                }
            )
        )
    }
}

@Composable
fun Logo() {
    // The tint reads isSystemInDarkTheme directly, not a value from the theme: onPrimary in dark
    // mode and primaryContainer in light mode.
    val isDarkTheme = isSystemInDarkTheme()
    val tintColor = if (isDarkTheme) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.primaryContainer

    Icon(
        painter = painterResource(id = R.drawable.hqy_logo),
        contentDescription = stringResource(R.string.app_name),
        tint = tintColor
    )
}

@Composable
fun Header() {
    // Header has no layout of its own, so the spacer, logo and title become direct children of the
    // calling Column and are centered by its horizontal alignment.
    HeightSpacer(Dimens.large)
    Logo()
    Text(
        text = stringResource(R.string.member_login),
        style = MaterialTheme.typography.bodyLarge
    )
}

/**
 * The opt-in is needed for testTagsAsResourceId, which is marked experimental.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun RememberMeLayout(loginState: LoginContract.State, onEvent: (LoginContract.Event) -> Unit) {
    ConstraintLayout(
        modifier = Modifier.fillMaxWidth()
    ) {
        val (switchCheckedReference, switchTextReference) = createRefs()

        // The switch is pinned to the parent's start edge and centered vertically. Its test tag is
        // built through AutomationIdHelper, and setting testTagsAsResourceId exposes that tag as a
        // resource id, so UI automation tools outside Compose can find it.
        val columnModifier = Modifier
            .constrainAs(switchCheckedReference) {
                start.linkTo(parent.start, 0.dp)
                centerVerticallyTo(parent)
            }.semantics {
                testTagsAsResourceId = true
            }
            .testTag(AutomationIdHelper.createFullQualifierAutomationId(StringDecoder.decode("Yos69")))

        // remember keyed on onEvent keeps one callback instance across recompositions, so the
        // switch is not handed a new lambda each time. A different onEvent produces a new
        // callback.
        SwitchSetting(
            modifier = columnModifier,
            checked = loginState.isRememberMe,
            onCheckedChange = remember(onEvent) {
                { checked: Boolean -> onEvent(LoginContract.Event.CheckedChanged(checked)) }
            }
        )
        Text(
            text = stringResource(R.string.remember_me),
            style = MaterialTheme.typography.labelSmall,
            modifier = Modifier
                .constrainAs(switchTextReference) {
                    // The label's top and bottom are both linked to the switch's, which centers it
                    // on the switch's height; it starts exactly at the switch's end with no gap.
                    start.linkTo(switchCheckedReference.end, 0.dp)
                    top.linkTo(switchCheckedReference.top, 0.dp)
                    bottom.linkTo(switchCheckedReference.bottom, 0.dp)
                },
        )
    }
}

/**
 * SpaceEvenly spreads the two links across the padded row. Each link only sends its own event, and
 * the trailing spacer adds room below the row.
 */
@Composable
private fun ForgotLinks(onEvent: (LoginContract.Event) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.medium),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = stringResource(R.string.forgot_username),
            modifier = Modifier.clickable(
                onClick = { onEvent(LoginContract.Event.ForgotUsernameClicked) }
            ),
            color = MaterialTheme.colorScheme.tertiary,
            style = MaterialTheme.typography.bodyMedium
        )

        Text(
            text = stringResource(R.string.forgot_password),
            modifier = Modifier.clickable(
                onClick = { onEvent(LoginContract.Event.ForgotPasswordClicked) }
            ),
            color = MaterialTheme.colorScheme.tertiary,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    HeightSpacer(Dimens.mediumSmall)
}

@Composable
private fun LoginButtons(onEvent: (LoginContract.Event) -> Unit, loginState: LoginContract.State) {
    val focusManager = LocalFocusManager.current

    // The button choice mirrors CredentialFields. Without the password field the step is Continue,
    // enabled by continueButtonEnableState; with it the step is Log in, enabled by
    // loginButtonEnableState. Both buttons clear focus before sending their event, so the keyboard
    // is dismissed first.
    if (loginState.showPasswordTextField) {
        LabeledButton(
            text = stringResource(R.string.user_log_in),
            enabled = loginState.loginButtonEnableState,
            onClick = {
                focusManager.clearFocus()
                onEvent(LoginContract.Event.LoginClicked)
            })
    } else {
        LabeledButton(
            text = stringResource(R.string.continue_),
            enabled = loginState.continueButtonEnableState,
            onClick = {
                focusManager.clearFocus()
                onEvent(LoginContract.Event.ContinueClicked)
            })
    }

    HeightSpacer(Dimens.large)
}

/**
 * Only five OIDC statuses map to a message. A null status or any other status yields a null id,
 * and nothing is drawn.
 */
@Composable
fun ServerErrorMessage(
    loginErrorStatus: LoginErrorStatus?,
    shortenedFlowId: String,
    onEvent: (LoginContract.Event) -> Unit,
) {
    val errorStringResourceId = when (loginErrorStatus) {
        LoginErrorStatus.OIDC_INVALID_PASSWORD -> R.string.oidc_invalid_login
        LoginErrorStatus.OIDC_GENERIC_ERROR -> R.string.oidc_generic_error
        LoginErrorStatus.OIDC_TEMPORARILY_LOCKED -> R.string.account_temporarily_locked_message_from_mfa
        LoginErrorStatus.OIDC_FULLY_LOCKED -> R.string.account_locked_message_from_mfa
        LoginErrorStatus.OIDC_PASSKEY_AUTHENTICATION_FAIL -> R.string.authentification_failed_this_passkey_doesnt_match_your_account
        else -> null
    }

    errorStringResourceId?.let { id ->
        var errorMessage = stringResource(id)
        // The message gets a suffix. For OIDC_GENERIC_ERROR it is a string from StringDecoder
        // followed by shortenedFlowId; for the other four statuses it is a different decoded
        // string. For example, OIDC_GENERIC_ERROR with shortenedFlowId "ab12" gives the generic
        // error text, then the decoded prefix, then "ab12".
        val genericErrorMessage = if (loginErrorStatus == LoginErrorStatus.OIDC_GENERIC_ERROR) {
            StringBuilder().append(StringDecoder.decode("YosNs")).append(shortenedFlowId).toString()
        } else {
            StringDecoder.decode("YosNt")
        }
        errorMessage = errorMessage.plus(genericErrorMessage)

        // OIDC_GENERIC_ERROR and OIDC_PASSKEY_AUTHENTICATION_FAIL get a passkey help text button
        // that sends PasskeyHelpClicked. The other three mapped statuses get a plain banner. The
        // status cannot be null here, because null maps to no id.
        if (loginErrorStatus != LoginErrorStatus.OIDC_GENERIC_ERROR && loginErrorStatus != LoginErrorStatus.OIDC_PASSKEY_AUTHENTICATION_FAIL) {
            Banner(
                iconType = IconType.ERROR_EXCLAMATION_ICON,
                message = AnnotatedString(errorMessage),
                modifier = Modifier.padding(bottom = Dimens.standard)
            )
        } else {
            Banner(
                iconType = IconType.ERROR_EXCLAMATION_ICON,
                message = AnnotatedString(errorMessage),
                modifier = Modifier.padding(bottom = Dimens.standard),
                textButtonState = TextButtonState(
                    text = stringResource(R.string.passkey_help),
                    colorResource = colorResource(R.color.passkey_help),
                    simpleTextButtonEvent = { onEvent(LoginContract.Event.PasskeyHelpClicked) }
                )
            )
        }
    }
}

/**
 * The preview renders the screen with a default State and an onEvent that ignores every event, so
 * it shows only the initial layout.
 */
@Preview(showSystemUi = true, showBackground = true)
@Composable
fun Preview() {
    AppTheme {
        LoginContent(loginState = LoginContract.State(), onEvent = {})
    }
}
