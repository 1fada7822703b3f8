package app.ui.disclaimer.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R
import app.ui.components.LabeledButton
import app.ui.theme.Dimens

/**
 * The scan layout's way out to typing the barcode in, written from ScanLayoutContent: it leaves
 * the camera (CloseEvent, which the view model answers with its home effect).
 */
@Composable
internal fun TypeInBarcodeCard(onEvent: (ProfileContract.ProfileEvent) -> Unit) {
    // This sends CloseEvent, the same event the close button sends, so typing a barcode in leaves
    // the camera the same way.
    LabeledButton(
        text = stringResource(R.string.type_in_barcode),
        modifier = Modifier.padding(Dimens.standard),
        onClick = { onEvent(ProfileContract.ProfileEvent.CloseEvent) }
    )
}
