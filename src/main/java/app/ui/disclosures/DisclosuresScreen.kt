/*
 * Renders a static disclosures page: a top bar and section header, then four text paragraphs, all
 * in one padded column that scrolls vertically. Both the system back gesture and the top bar's
 * back button send the same BackClicked event to onEvent, so the caller decides what navigation
 * follows. The only state kept here is the remembered scroll position.
 */
package app.ui.disclosures

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.components.SectionHeader
import app.ui.components.TopBar
import app.ui.disclosures.DisclosuresContract.DisclosuresEvent
import app.ui.theme.Dimens

@Composable
fun DisclosuresContent(onEvent: (DisclosuresEvent) -> Unit) {
    // Routes system back to the same handler as the top-bar arrow instead of the default back
    // dispatch.
    BackHandler(onBack = { onEvent(DisclosuresEvent.BackClicked) })

    // Padding comes before verticalScroll, so it stays fixed around the scrolling area instead of
    // scrolling with the content.
    Column(
        modifier = Modifier
            .padding(Dimens.large)
            .verticalScroll(rememberScrollState())
    ) {
        DisclosureButtons(onEvent)
        DisclosureInfoText()
    }
}


@Composable
private fun DisclosureButtons(onEvent: (DisclosuresEvent) -> Unit) {
    TopBar(title = stringResource(R.string.investments), onBackClick = { onEvent(DisclosuresEvent.BackClicked) })
    SectionHeader(title = stringResource(R.string.disclosures))
}

@Composable
private fun DisclosureInfoText() {
    // The first paragraph uses bodyMedium with onSurface; the three after it use bodySmall with
    // onSurfaceVariant.
    val infoTextStyle = MaterialTheme.typography.bodyMedium
    val disclosureTextStyle = MaterialTheme.typography.bodySmall
    Text(
        text = stringResource(R.string.disclosures_info_text_3),
        style = infoTextStyle,
        color = MaterialTheme.colorScheme.onSurface
    )
    HeightSpacer(Dimens.standard)
    Text(
        text = stringResource(R.string.brokerage_disclosures_info_text_2),
        style = disclosureTextStyle,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
    HeightSpacer(Dimens.standard)
    Text(
        text = stringResource(R.string.brokerage_disclosures_info_text_3),
        style = disclosureTextStyle,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
    HeightSpacer(Dimens.standard)
    Text(
        text = stringResource(R.string.brokerage_disclosures_info_text_4),
        style = disclosureTextStyle,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
    // Leaves a gap below the last paragraph at the end of the scroll.
    HeightSpacer(Dimens.standard)
}
