/*
 * Supplies composable content for the email verification screen: a centred resend-verification
 * label, an info banner saying a new verification email was sent, a screen instance with fixed
 * state, and a full-size themed surface around that screen. lambda4 draws lambda3, and lambda3
 * passes its remembered state and a handler to EmailVerificationScreen. Because that handler
 * discards every event, the displayed state stays fixed.
 */
package app.ui.emailsettings

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import ixvora.n739h8.nZDmA2.R
import app.ui.components.Banner
import app.ui.components.IconType
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/** Composable content shared by the email verification screen and its preview. */
internal object VerificationComposables {
    /**
     * The text spans the full row width and is centred, so the label sits in the middle of its
     * row-scoped slot.
     */
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.update_profile_resend_verification_email_button_label),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.secondary, fontSize = 14.sp, fontWeight = FontWeight.W500,
            letterSpacing = 0.1.sp, textAlign = TextAlign.Center, lineHeight = Dimens.iconMedium
        )
    }

    /**
     * The AnimatedVisibilityScope receiver makes this content for an animated-visibility block;
     * the banner fills the width, wraps its height, sits Dimens.large below what precedes it and
     * shows a dismiss icon.
     */
    val lambda2: @Composable AnimatedVisibilityScope.() -> Unit = {
        Banner(
            iconType = IconType.INFO,
            message = AnnotatedString(text = stringResource(R.string.update_email_new_verification_email_has_sent_text)),
            modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(top = Dimens.large),
            showDismissIcon = true
        )
    }

    /**
     * Builds the verification screen from remembered state and a remembered handler that drops
     * every event, so nothing the user does reaches any logic.
     */
    val lambda3: @Composable () -> Unit = {
        val state = remember {
            // State2 takes positional arguments here, so their order must match its constructor;
            // remember ensures the state is created only once per composition.
            mutableStateOf(
                EmailVerificationContract.State2(
                    false,
                    StringDecoder.decode("YNno"),
                    true,
                    true,
                    0
                )
            )
        }

        val handleEvent: (EmailVerificationContract.Event) -> Unit = remember { { _ -> } }

        EmailVerificationScreen(
            state = state,
            onEvent = handleEvent
        )
    }

    /**
     * Fills all available space with the theme background color before drawing the screen from
     * lambda3.
     */
    val lambda4: @Composable () -> Unit = {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            lambda3()
        }
    }
}
