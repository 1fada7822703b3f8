/*
 * Shows the confirmation screen after a verification link was sent, drawn from a State holder of
 * EmailVerificationContract.State2, with every user action sent back through onEvent.
 * EmailVerificationScreen reads the current state once per composition and lays out a fixed info
 * column, with a close button pinned to the bottom. ResendSection adds the resend button, a
 * temporary "sent" label and a service error banner, but only while resends remain.
 * FadeOutAfterDelay sends DismissError three seconds after the label appears, and the label fades
 * only once showApiSuccess turns false. A loading dialog is drawn over everything while isLoading
 * is set.
 */
package app.ui.emailsettings

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

import ixvora.n739h8.nZDmA2.R
import app.ui.components.Banner
import app.ui.components.IconType
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.TopBar
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

@Composable
fun EmailVerificationScreen(state: State<EmailVerificationContract.State2>, onEvent: (EmailVerificationContract.Event) -> Unit) {

    // Reading state.value here subscribes this composable to the holder, so each new State2
    // recomposes the whole screen, and builder is the snapshot used for that pass.
    val builder = state.value
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The system back gesture and the top bar's navigation action send the same Back event, so
        // back handling is decided in one place.
        BackHandler {
            onEvent(EmailVerificationContract.Event.Back)
        }

        TopBar(title = stringResource(R.string.profile)) {
            onEvent(EmailVerificationContract.Event.Back)
        }

        // The Box lets the info column sit at the top while the close button is aligned to
        // BottomCenter of the same full-size area, so the two can overlap if the column grows
        // tall.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    painter = painterResource(R.drawable.img_email_successful_verification),
                    modifier = Modifier.padding(top = Dimens.mediumSmall),
                    contentDescription = null,
                    tint = colorResource(R.color.update_email_email_successful_verification_icon_tint_color)
                )

                Text(
                    modifier = Modifier.padding(top = Dimens.standard),
                    text = stringResource(R.string.update_profile_email_verification_success_info_1),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineMedium
                )

                // The address line is skipped for an empty string, leaving only the fixed texts.
                if (builder.verificationLinkSentEmail.isNotEmpty()) {
                    Text(
                        modifier = Modifier
                            .padding(top = Dimens.XLarge)
                            .align(Alignment.Start),
                        text = builder.verificationLinkSentEmail,
                        textAlign = TextAlign.Start, style = MaterialTheme.typography.titleMedium,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                }

                Text(
                    modifier = Modifier.padding(top = Dimens.XLarge),
                    text = stringResource(R.string.update_profile_email_verification_success_info_2),
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.W400,
                    fontSize = 17.sp,
                )

                HeightSpacer(Dimens.XLarge)

                Text(
                    text = stringResource(R.string.update_profile_email_verification_success_info_3),
                    color = MaterialTheme.colorScheme.outline,
                    fontWeight = FontWeight.W400,
                    fontSize = 12.sp,
                    letterSpacing = 0.4.sp,
                )

                HeightSpacer(Dimens.XLarge)

                // Resending is offered only while fewer than three attempts were made
                if (builder.resendEmailVerificationLinkAttempts < 3) {
                    // With 0, 1 or 2 attempts recorded the resend button stays, and a count of 3
                    // or more switches to the exhausted branch below.
                    ResendSection(onEvent, builder)
                } else {
                    // This runs as an effect, so Support is sent once per switch into this
                    // branch, not each time it recomposes.
                    LaunchedEffect(Unit) {
                        // Because the key is Unit, the effect runs again only if this branch
                        // leaves composition and comes back, for example when the attempt count
                        // drops below three and then rises again.
                        onEvent(EmailVerificationContract.Event.Support)
                    }

                    Banner(
                        iconType = IconType.ERROR_EXCLAMATION_ICON,
                        message = AnnotatedString(
                            stringResource(
                                R.string.update_profile_resend_verification_email_attempts_exhaust_message
                            )
                        )
                    )
                }
            }

            // The close button sits outside the inner column, so it stays at the bottom in both
            // the resend branch and the exhausted branch.
            LabeledButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                text = stringResource(R.string.update_profile_email_verification_success_button_label),
                onClick = { onEvent(EmailVerificationContract.Event.Close) },
            )
        }
    }

    // This is placed after the Column, outside its layout, so the dialog is drawn on top of the
    // whole screen while isLoading is true.
    if (builder.isLoading) {
        NavDialog()
    }
}

@Composable
private fun ColumnScope.ResendSection(
    onEvent: (EmailVerificationContract.Event) -> Unit,
    builder: EmailVerificationContract.State2
) {
    // The click only emits Resend, and the attempt count and the success and error flags shown
    // here change only through a later State2.
    OutlinedButton(
        modifier = Modifier.fillMaxWidth().align(Alignment.CenterHorizontally),
        border = BorderStroke(width = Dimens.line, color =  MaterialTheme.colorScheme.secondary),
        onClick = { onEvent(EmailVerificationContract.Event.Resend) },
        content = {
            Text(
                text = stringResource(R.string.update_profile_email_verification_resend_button_label),
                maxLines = 1
            )
        }
    )

    // showApiSuccess drives the label, and DismissError is the event sent when its three-second
    // timer ends.
    FadeOutAfterDelay(builder.showApiSuccess) {
        onEvent(EmailVerificationContract.Event.DismissError)
    }

    // The error banner and the success label depend on separate flags, so both can be visible at
    // once if both are true.
    if (builder.showServiceErrorMessage) {
        HeightSpacer(Dimens.XLarge)

        Banner(
            iconType = IconType.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(
                stringResource(
                    R.string.an_error_occurred_while_processing_your_request
                )
            )
        )
    }
}

// Fades the confirmation out and reports completion three seconds after it was shown
@Composable
fun FadeOutAfterDelay(
    show: Boolean,
    onFinished: () -> Unit
) {
    // Keying on show restarts the timer whenever the flag changes, and if show turns false before
    // 3000 ms the coroutine is cancelled and onFinished is not called.
    LaunchedEffect(show) {
        if (show) {
            delay(3000)
            onFinished()
        }
    }

    // The exit fade also lasts 3000 ms, so if show turns false right after the timer fires, the
    // text is fully visible for three seconds and gone about six seconds after it first appeared.
    AnimatedVisibility(
        visible = show,
        exit = fadeOut(animationSpec = tween(3000))
    ) {
        Text(
            text = stringResource(R.string.update_profile_verification_email_sent_label),
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = Dimens.XLarge)
        )
    }
}

@Composable
fun EmailVerificationPreview() {
    // AppTheme supplies the MaterialTheme typography and color scheme that the screen reads, so
    // the preview renders with the app's styling.
    AppTheme {
        EmailVerificationScreen(
            state = remember {
                mutableStateOf(EmailVerificationContract.State2(false, "", false, false, 0))
            },
            onEvent = {}
        )
    }
}
