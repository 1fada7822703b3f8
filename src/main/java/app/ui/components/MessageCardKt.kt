/*
 * Builds a card composable in which an outer column stacks a thin shadowed strip above a padded
 * inner column, and that inner column holds a spacer and a labeled button. A preview function
 * renders the card in its enabled state.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import runtime.strings.StringDecoder
import app.ui.theme.Dimens

@Composable
fun MessageCard(label: String, enabled: Boolean, onClick: () -> Unit) {
    // Both columns paint the same surface-variant color, so only the strip's shadow marks where
    // the strip ends and the content begins.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surfaceVariant),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Shadowed strip drawn above the card content
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(elevation = 3.dp)
                .padding(2.5.dp)
        )

        // Top padding is zero so the content sits right under the strip, while the bottom and both
        // sides use Dimens.large.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surfaceVariant)
                .padding(top = 0.dp, bottom = Dimens.large, start = Dimens.large, end = Dimens.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            HeightSpacer(Dimens.standard)
            // The card passes the caller's enabled flag and click callback straight to the button
            // and keeps no state of its own.
            LabeledButton(text = label, enabled = enabled, onClick = { onClick() })
        }
    }
}

@Preview
@Composable
fun MessageCardPreview(){
    // The unnamed true comes right after the named label and sits in the second position, so it
    // fills the enabled parameter.
    MessageCard(
        label = StringDecoder.decode("YosiO"),
        true,
        onClick = {}
    )
}
