/*
 * Draws the scanning overlay as three stacked bands in a ConstraintLayout: a top panel with the
 * remaining-scan counter and a positioning hint, a thin error-coloured separator, and a bottom
 * panel with a fixed-height message slot and the manual-entry card. It only reads fields of the
 * view state, holds no state of its own, and hands onEvent to TypeInBarcodeCard alone.
 */
package app.ui.disclaimer.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import ixvora.n739h8.nZDmA2.ui.barcodecounter.BarcodeCounter
import app.ui.theme.Dimens

@Suppress("CyclomaticComplexMethod")
@Composable
internal fun ScanLayoutContent(
    state: ProfileContract.ProfileViewState,
    onEvent: (ProfileContract.ProfileEvent) -> Unit,
) {
    ConstraintLayout {
        // Three references, one per child, so the separator can be linked to the edges of both
        // panels.
        val (topContent, separatorRef, bottomContent) = createRefs()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.scan_bar_code_layout_color_alpha_90))
                .constrainAs(topContent) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            HeightSpacer(Dimens.standard)
            // Both counter inputs come straight from the state, so a change to either recomposes
            // the counter.
            BarcodeCounter(
                myCounter = state.scansRemaining,
                threshold = state.indicatorThreshold,
            )
            HeightSpacer(Dimens.large)
            Text(
                text = stringResource(R.string.scan_barcode_position_hint_text),
                modifier = Modifier
                    .padding(start = Dimens.xxLarge, end = Dimens.xxLarge),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
            HeightSpacer(Dimens.standard)
        }

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(Dimens.xxSmall)
                .background(MaterialTheme.colorScheme.error)
                .constrainAs(separatorRef) {
                    // With a fixed height and links to both panels, the separator is placed
                    // between the top panel's bottom and the bottom panel's top, centred there if
                    // the gap is larger than its height.
                    top.linkTo(topContent.bottom)
                    bottom.linkTo(bottomContent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.scan_bar_code_layout_color_alpha_90))
                .constrainAs(bottomContent) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // The bottom panel is anchored to the parent's bottom, so the gap between the
                    // panels depends on the layout's height.
                    bottom.linkTo(parent.bottom)
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The fixed 160 dp height keeps the card below in place whether or not the failure
            // text is shown.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp),
                contentAlignment = Alignment.Center,
            ) {
                // When showScanFailed is false the Box stays empty but keeps its height.
                if (state.showScanFailed) {
                    Text(
                        text = stringResource(R.string.scan_barcode_trouble_scan_hint_text),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }

            // Events raised by the card reach the caller through the same onEvent.
            TypeInBarcodeCard(onEvent)
        }
    }
}
