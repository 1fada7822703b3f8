/*
 * Builds a sample login screen in Compose, where most fields show fixed values and ignore input.
 * One remembered flag links the button to the dialog: the button sets the flag, recomposition
 * shows the dialog, and the dialog's callbacks clear the flag. A preview wraps the screen in the
 * app theme.
 */
package app.ui.screens.login

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import app.ui.components.AlertDialogHost
import app.ui.components.Banner
import app.ui.components.IconType as BannerIcon
import app.ui.components.ConfirmDialogData
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.PasswordFieldState
import app.ui.components.PasswordTextField
import app.ui.components.RadioOption
import app.ui.components.SwitchSetting
import com.app.main.ui.components.TextFieldConfig as TextFieldParams
import app.ui.components.ValidatedTextField
import app.ui.theme.AppTheme
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

// Login form with an error banner and sample fields; the button opens a dialog
@Composable
fun LoginContent() {
    val context = LocalContext.current
    // The flag is kept by remember across recompositions. Only the button sets it to true, and
    // only the dialog's confirm and dismiss callbacks set it back to false.
    var showDialog by remember { mutableStateOf(false) }

    val paddingModifier = Modifier.fillMaxWidth().padding(Dimens.standard)

    // The dialog is requested during composition, so the call repeats on each recomposition while
    // the flag is true. Clearing the flag in either callback makes the next pass skip it.
    if (showDialog) {
        AlertDialogHost.show(
            ConfirmDialogData(
                message = StringDecoder.decode("Y5Oo"),
                title = StringDecoder.decode("Y5O6"),
                confirmButtonText = stringResource(R.string.ok),
                onConfirm = { showDialog = false },
                onDismiss = { showDialog = false }
            )
        )
    }

    // The top padding is added to the shared modifier, so the column's top gets standard plus
    // mediumSmall.
    Column(modifier = paddingModifier.padding(top = Dimens.mediumSmall)) {
        Banner(
            iconType = BannerIcon.ERROR_EXCLAMATION_ICON,
            message = AnnotatedString(stringResource(R.string.oidc_invalid_login)),
            modifier = Modifier.padding(start = Dimens.standard, end = Dimens.standard, bottom = Dimens.small),
        )
        // Both options have fixed selection and empty click handlers, so tapping never changes
        // which one is shown as selected.
        RadioOption(
            text = StringDecoder.decode("Y5Om"),
            selected = true,
            onClick = {},
        )
        RadioOption(
            text = StringDecoder.decode("Y5OV"),
            selected = false,
            onClick = {},
        )
        HeightSpacer(Dimens.mediumSmall)
        // The switch stays checked because the change callback discards the new value.
        SwitchSetting(
            checked = true,
            onCheckedChange = { _ -> },
        )
        HeightSpacer(Dimens.mediumSmall)
        // The shown text stays the same because the change callback discards what is typed.
        ValidatedTextField(
            TextFieldParams(
                labelText = StringDecoder.decode("Y5Oi"),
                inputValue = StringDecoder.decode("Y5Ou"),
                onTextChanged =  {_ -> },
            ),
        )
        HeightSpacer(Dimens.mediumSmall)
        // The Done key action is empty, so pressing Done does nothing beyond the field's own
        // handling.
        PasswordTextField(
            PasswordFieldState(
                labelText = StringDecoder.decode("Y5OB"),
                password = StringDecoder.decode("Y5On"),
                onPasswordChanged =  { _ -> },
            ),
            actions =  KeyboardActions (onDone = {}),
        )
        HeightSpacer(Dimens.mediumLarge)
        Text(
            text = StringDecoder.decode("Y5Op"),
            style = MaterialTheme.typography.bodyMedium,
            )
        HeightSpacer(Dimens.mediumLarge)
        Text(
            text = StringDecoder.decode("Y5OP"),
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.clickable {
                // The toast uses the context read from LocalContext when the screen was composed.
                Toast.makeText(context, StringDecoder.decode("Y5O7"), Toast.LENGTH_LONG).show()
            }
        )
        HeightSpacer(Dimens.mediumLarge)
        // Setting the flag triggers a recomposition that reaches the dialog block above.
        LabeledButton(
            text = StringDecoder.decode("Y5Oy"),
            onClick = { showDialog = true },
        )
    }
}

@Preview(name = "Login")
@Composable
fun LoginScreenPreview() {
    // AppTheme supplies the MaterialTheme typography used by the two text styles.
    AppTheme {
        LoginContent()
    }
}
