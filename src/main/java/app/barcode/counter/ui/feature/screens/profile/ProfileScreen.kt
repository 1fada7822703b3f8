package app.barcode.counter.ui.feature.screens.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.ui.disclaimer.composables.ProfileContract.ProfileEvent
import app.ui.disclaimer.composables.ProfileContract.ProfileViewState
import app.ui.disclaimer.composables.ScanBarcodeViewModel
import app.ui.theme.Dimens
import ixvora.n739h8.nZDmA2.R
import ixvora.n739h8.nZDmA2.ui.barcodecounter.BarcodeCounter

/** The live barcode scan's view model, under the name its route (app.ui.nav.screens.ProfileRoute) asks Koin for. */
typealias ProfileViewModel = ScanBarcodeViewModel

/**
 * The live barcode scan's screen, written from its route: the way back, the scans left against the
 * indicator threshold, the position hint, and the trouble hint once a scan has failed.
 */
@Composable
fun ProfileScreen(uiState: State<ProfileViewState>, setEvent: (ProfileEvent) -> Unit) {
    val state = uiState.value
    Column(
        modifier = Modifier.fillMaxSize().padding(Dimens.standard),
        verticalArrangement = Arrangement.spacedBy(Dimens.standard),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        IconButton(onClick = { setEvent(ProfileEvent.BackPressed) }, modifier = Modifier.align(Alignment.Start)) {
            Icon(painter = painterResource(R.drawable.back_icon), contentDescription = stringResource(R.string.back))
        }
        BarcodeCounter(myCounter = state.scansRemaining, threshold = state.indicatorThreshold)
        Text(
            text = stringResource(R.string.scan_barcode_position_hint_text),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
        if (state.showScanFailed) {
            Text(
                text = stringResource(R.string.scan_barcode_trouble_scan_hint_text),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}
