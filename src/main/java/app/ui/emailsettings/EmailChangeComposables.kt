/*
 * Supplies composable content for the update-email screen: a styled label for cancelling a pending
 * email change, a screen instance with fixed state, and a full-size themed surface around that
 * screen. lambda3 draws lambda2, and lambda2 passes its remembered state and a handler to
 * UpdateEmailScreen. Because the handler drops every intent, the screen never changes the state it
 * is given.
 */
package app.ui.emailsettings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import ixvora.n739h8.nZDmA2.R
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

/** Composable content shared by the update-email screen and its preview. */
internal object EmailChangeComposables {
    /**
     * The RowScope receiver lets this text serve as the content of a row-scoped slot, and its line
     * height reuses the medium icon dimension.
     */
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.update_profile_cancel_email_address_change_button_label),
            color = MaterialTheme.colorScheme.secondary, fontSize = 14.sp, letterSpacing = 0.1.sp,
            lineHeight = Dimens.iconMedium,
        )
    }

    val lambda2 = @Composable {
        // remember keeps a single MutableState across recompositions, so this state object is
        // built only on first composition; with every flag false, no error, loading or
        // enabled-submit state shows.
        val state = remember {
            mutableStateOf(
                EmailEditContract.EmailEditState(
                    email = StringDecoder.decode("YNnoN"),
                    confirmEmail = StringDecoder.decode("YNnoM"),
                    showEmailError = false,
                    showConfirmEmailError = false,
                    showErrorMessage = false,
                    showSubmitEnabled = false,
                    showServiceErrorMessage = false,
                    showLoading = false,
                    unconfirmedEmail = StringDecoder.decode("YNnom"),
                    hasUnconfirmedEmail = false,
                    showNetworkErrorMessage = false,
                    emailChanged = false,
                    unconfirmedEmailForLabelChange = StringDecoder.decode("YNno5"),
                    confirmEmailValidated = false
                )
            )
        }
        // A remembered handler that ignores every intent, so user actions never update the state
        // above.
        val handleEvent = remember {{ _: EmailEditContract.Intent -> }}
        UpdateEmailScreen(state, handleEvent)
    }

    /**
     * Fills all available space with the theme background color before drawing the screen from
     * lambda2.
     */
    val lambda3 = @Composable {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            lambda2()
        }
    }
}
