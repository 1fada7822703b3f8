/*
 * Renders an acknowledgement panel: a title, a bordered card holding a checkbox and its statement,
 * and a button below, inside a vertically scrolling column. It keeps no state of its own. The
 * caller passes in whether the box is checked and whether it can be changed, and receives taps
 * through two callbacks. Tapping the row or the checkbox hands back the checked value as it was
 * before the tap, so the caller decides the new value and recomposes with it.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import ixvora.n739h8.nZDmA2.R
import app.ui.theme.Dimens

import runtime.strings.StringDecoder

/**
 * The preview starts unchecked and editable. Because the button follows the checked flag, it
 * appears disabled here.
 */
@Preview(showBackground = true)
@Composable
fun AcknowledgePreview() {
    AcknowledgeSection(
        title = StringDecoder.decode("Yos0Y"),
        acknowledgeText = StringDecoder.decode("Yos0o"),
        buttonText = StringDecoder.decode("Yos06"),
        isEnabled = true,
        onButtonClick = {},
        onAcknowledgeEventSent = {},
        isAcknowledgeChecked = false,
    )
}

@Composable
fun AcknowledgeSection(
    title: String,
    acknowledgeText: String,
    buttonText: String,
    isEnabled: Boolean,
    onButtonClick: () -> Unit,
    onAcknowledgeEventSent: (Boolean) -> Unit,
    isAcknowledgeChecked: Boolean,
) {
    Column(
        modifier =
            Modifier
                .background(
                    color = MaterialTheme.colorScheme.surfaceVariant,
                ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This box has no content, so its size comes only from the 2.5 dp padding on each side.
        // That gives a full-width strip about 5 dp tall, whose 3 dp shadow forms an edge above the
        // scrolling content. Without the padding, the strip collapses to zero height.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .shadow(3.dp)
                    .padding(2.5.dp),
        )
        // Only this inner column scrolls. The shadow strip stays fixed while the title, card and
        // button move when they overflow the height available.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.Start,
        ) {
            HeightSpacer(height = Dimens.standard)
            Text(
                text = title,
                modifier =
                    Modifier
                        .padding(horizontal = Dimens.standard),
                color = MaterialTheme.colorScheme.onTertiary,
                style = MaterialTheme.typography.bodySmall,
            )
            // The horizontal padding insets the card from the edges, and the bottom padding of
            // Dimens.large separates it from the spacer above the button.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .background(
                            MaterialTheme
                                .colorScheme
                                .surfaceVariant,
                        ).padding(
                            start = Dimens.standard,
                            end = Dimens.standard,
                            bottom = Dimens.large,
                        ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Card(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(top = Dimens.mediumSmall),
                    shape = RoundedCornerShape(Dimens.small),
                    colors =
                        CardDefaults.cardColors(
                            containerColor = colorResource(R.color.darker_card_background),
                            contentColor = MaterialTheme.colorScheme.onSurface,
                        ),
                    border =
                        BorderStroke(
                            Dimens.line,
                            colorResource(R.color.enrollment_acknowledge_border),
                        ),
                ) {
                    // The whole row is the touch target, not just the checkbox. defaultMinSize
                    // keeps it at least Dimens.xxLarge tall even for a one-line statement.
                    Row(
                        modifier =
                            Modifier
                                .defaultMinSize(minHeight = Dimens.xxLarge)
                                .fillMaxWidth()
                                .padding(Dimens.standard)
                                .selectable(
                                    selected = isAcknowledgeChecked,
                                    enabled = isEnabled,
                                    // Reports the current checked state, not the toggled one.
                                    onClick = {
                                        onAcknowledgeEventSent(isAcknowledgeChecked)
                                    },
                                ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The checkbox ignores the value that onCheckedChange receives and reports
                        // the same pre-click value as the row, so both tap paths give the caller
                        // identical input. For example, tapping while unchecked reports false, and
                        // a caller that toggles must invert it.
                        Checkbox(
                            checked = isAcknowledgeChecked,
                            onCheckedChange = {
                                onAcknowledgeEventSent(isAcknowledgeChecked)
                            },
                            enabled = isEnabled,
                            colors =
                                CheckboxDefaults.colors(
                                    checkedColor = MaterialTheme.colorScheme.secondary,
                                ),
                        )
                        WidthSpacer(width = Dimens.xxSmall)
                        // The statement follows the checkbox after a small gap and is measured in
                        // the row width left over, so long text wraps beside the checkbox.
                        Column(horizontalAlignment = Alignment.Start) {
                            Text(
                                text = acknowledgeText,
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.bodyLarge,
                            )
                        }
                    }
                }
            }
            HeightSpacer(height = Dimens.mediumSmall)
            // The button's enabled flag is the checked state alone and does not consult isEnabled.
            // A checked box leaves the button clickable even when isEnabled is false.
            LabeledButton(
                text = buttonText,
                enabled = isAcknowledgeChecked,
                onClick = { onButtonClick() },
            )
        }
    }
}
