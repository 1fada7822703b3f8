/*
 * Renders a barcode entry form from a read-only ScanState and sends each user action (back, text
 * change, submit, help) upward as a ScanEvent through onEvent, keeping no state of its own. A
 * loading dialog is drawn over the form, and error banners appear above the input. The keyboard's
 * Go action and the look-up button both send SubmitClicked, so submit handling stays in one place.
 */
package app.ui.terms

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import ixvora.n739h8.nZDmA2.ui.barcodecounter.showQualifiedExpensesButton
import app.ui.components.Banner
import app.ui.components.IconType
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.NavDialog
import app.ui.components.SectionHeader
import com.app.main.ui.components.TextFieldConfig
import app.ui.components.TopBar
import app.ui.components.ValidatedTextField
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

@Composable
fun BarcodeEntryScreen(
    state: State<ScanBarcodeContract.ScanState>,
    onEvent: (ScanBarcodeContract.ScanEvent) -> Unit,
) {
    // Reading state.value during composition subscribes this composable to the State, so each new
    // ScanState recomposes the screen.
    val scanState = state.value
    // System back is intercepted while this screen is composed and sent as BackClicked, the same
    // event the top bar's back arrow sends, so both exits reach one handler.
    BackHandler {
        onEvent(ScanBarcodeContract.ScanEvent.BackClicked)
    }

    // NavDialog is emitted alongside the column below, not instead of it, so the form stays
    // composed underneath while loading.
    if (scanState.isLoading) {
        NavDialog()
    }

    Column(
        modifier = Modifier
            .padding(Dimens.large)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TopBar(title = stringResource(id = R.string.back), onBackClick = {
            onEvent(ScanBarcodeContract.ScanEvent.BackClicked)
        })
        SectionHeader(title = stringResource(id = R.string.scan_barcode))

        // weight(1f) gives this scrolling area all the height left after the header and bottom
        // buttons, so the help and look-up buttons stay at the bottom while banners push the form
        // content down.
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Both banners can appear together, and each is followed by its own spacer before the
            // hint text.
            if (scanState.showServiceError) {
                Banner(
                    iconType = IconType.ERROR_EXCLAMATION_ICON,
                    message = AnnotatedString(stringResource(R.string.unexpected_error_message)),
                )
                HeightSpacer(height = Dimens.standard)
            }

            if(scanState.showBarcodeRequiredError) {
                Banner(modifier = Modifier.padding(bottom = Dimens.small),
                    iconType = IconType.ERROR_EXCLAMATION_ICON,
                    message = AnnotatedString(stringResource(R.string.barcode_cannot_be_empty))
                )
                HeightSpacer(height = Dimens.standard)
            }

            Text(
                text = stringResource(id = R.string.enter_barcode_digits_info),
                style = MaterialTheme.typography.bodyMedium
            )

            // The field is controlled: it shows scanState.barcode and only sends each edit as
            // BarcodeChanged, so the visible text changes only when a new state arrives with the
            // updated barcode.
            ValidatedTextField(
                params = TextFieldConfig(
                    labelText = stringResource(id = R.string.barcode),
                    inputValue = scanState.barcode,
                    onTextChanged = {
                        onEvent(ScanBarcodeContract.ScanEvent.BarcodeChanged(it))
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Go
                    ),
                ),
                keyboardActions = KeyboardActions(
                    onGo = {
                        onEvent(ScanBarcodeContract.ScanEvent.SubmitClicked)
                    }
                )
            )
        }

        showQualifiedExpensesButton {
            onEvent(ScanBarcodeContract.ScanEvent.HelpClicked)
        }
        HeightSpacer(height = Dimens.small)

        // The button stays disabled until the state reports isBarcodeValid as true.
        LabeledButton(
            text = stringResource(R.string.look_up_barcode),
            enabled = scanState.isBarcodeValid,
        ) {
            onEvent(ScanBarcodeContract.ScanEvent.SubmitClicked)
        }
    }
}

@Preview
@Composable
fun BarcodeEntryPreview() {
    AppTheme.ThemedContent {
        // The preview passes a fixed mutableStateOf and a no-op handler, so events do nothing and
        // one static ScanState is rendered.
        BarcodeEntryScreen(
            state = mutableStateOf(ScanBarcodeContract.ScanState(false, "", false, false, false)),
            onEvent = {}
        )
    }
}
