/*
 * Holds four composable lambdas for the phone-number update flow: a centered request-new-code
 * label, an info banner saying a new one-time code was sent, an OTP verification screen with a
 * fixed state and a do-nothing action handler, and a full-size surface that hosts that screen.
 */
package app.ui.verification2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import ixvora.n739h8.nZDmA2.R
import com.app.mobile.hsa.result.model.OtpRequest
import app.ui.components.Banner
import app.ui.components.IconType as BannerIcon
import app.ui.theme.Dimens
import runtime.strings.StringDecoder
import com.example.app.ui.screens.profile.verification.otp.OtpVerificationContract as OtpContract

object PhoneVerificationLambdas {
    /**
     * The RowScope receiver means this can only run inside a Row content slot, where fillMaxWidth
     * with center alignment keeps the label centered across the row.
     */
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        val text = stringResource(R.string.update_phone_number_request_new_code_text)
        Text(
            text = text,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.secondary,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )
    }

    /**
     * The AnimatedVisibilityScope receiver makes this AnimatedVisibility content; the banner spans
     * the full width, is as tall as its text and sits one standard spacing below what comes before
     * it.
     */
    internal val `lambda-2`: @Composable AnimatedVisibilityScope.() -> Unit = {
        val modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(top = Dimens.standard)
        Banner(
            BannerIcon.INFO,
            AnnotatedString(stringResource(R.string.update_phone_new_one_time_confirmation_code_has_sent)),
            modifier,
            true
        )
    }

    internal val `lambda-3`: @Composable () -> Unit = {
        val otpState = remember {
            // remember runs this block once when the lambda enters composition, so the decoded
            // strings and the zero counters stay fixed while it remains composed.
            val otpRequest = OtpRequest(StringDecoder.decrypt("YNp5w"), 0, 0)
            mutableStateOf(
                OtpContract.OtpUiState(
                    false,
                    false,
                    false,
                    false,
                    StringDecoder.decrypt("YNp5q"),
                    StringDecoder.decrypt("YNp53"),
                    false,
                    false,
                    otpRequest,
                    0,
                    0
                )
            )
        }
        // User actions are ignored here
        val onUserAction = remember<(OtpContract.OtpUserAction) -> Unit> { {} }
        verifyOtpContent(otpState, onUserAction)
    }

    /**
     * This uses lambda-3 as its content, so any change to that fixed OTP state also shows up on
     * this full-size surface, which uses the theme's background color.
     */
    internal val `lambda-4`: @Composable () -> Unit = {
        val background = MaterialTheme.colorScheme.background
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = background,
            content = `lambda-3`
        )
    }
}
