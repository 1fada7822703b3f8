package com.example.app.ui.investments.onboarding.bottomsheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.components.showReplenishSheet
import app.ui.theme.Dimens
import com.example.app.ui.screens.investments.ActivitySheetModel
import ixvora.n739h8.nZDmA2.R

/**
 * The investing sheet of the onboarding section: what investing the HSA offers, and a close
 * button. Closing it, by the button or by dismissing the sheet, sends the section's dismiss event.
 */
@Composable
fun HqyInvestmentBottomSheet(onEvent: (ActivitySheetModel.Event) -> Unit) {
    // The content has its own close button, and dismissing the sheet sends the same event.
    showReplenishSheet(
        content = {
            Column(modifier = Modifier.padding(Dimens.standard)) {
                Text(
                    text = stringResource(R.string.learn_more_about_investing),
                    style = MaterialTheme.typography.headlineSmall,
                )
                HeightSpacer(Dimens.standard)
                Text(text = stringResource(R.string.investment_options_description_only_hqy))
                HeightSpacer(Dimens.large)
                // Sends the same event as dismissing the sheet, so the handler sees one close
                // however it happened.
                LabeledButton(
                    text = stringResource(R.string.close),
                    onClick = { onEvent(ActivitySheetModel.Event.DismissAction) },
                )
            }
        },
        onDismissRequest = { onEvent(ActivitySheetModel.Event.DismissAction) },
    )
}
