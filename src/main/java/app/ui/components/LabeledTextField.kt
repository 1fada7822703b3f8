/*
 * Renders an outlined text field whose label also serves as its accessibility content description,
 * followed by an optional helper line underneath. While the value is empty, the placeholder is
 * shown through a visual transformation instead of being written into the value, so onValueChange
 * only ever receives what the user typed. Both default strings come from StringDecoder.
 */
package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import runtime.strings.StringDecoder
import app.ui.theme.Dimens

@Composable
fun LabeledTextField(
    modifier: Modifier = Modifier,
    labelText: String,
    placeholder: String = StringDecoder.decode("Yosnj"),
    value: String,
    onValueChange: (String) -> Unit,
    readOnly: Boolean = false,
    supportingText: String = StringDecoder.decode("Yosnh")
) {
    // isError is hard-coded to false, so this field never shows an error state.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.height(Dimens.xGiant)
            .fillMaxWidth()
            .semantics { contentDescription = labelText },
        label = { Text(labelText, style = MaterialTheme.typography.bodySmall) },
        readOnly = readOnly,
        visualTransformation = if (value.isEmpty()) {
            // The transformation is swapped back to None as soon as any character is entered.
            PlaceholderVisualTransformation(placeholder)
        } else {
            VisualTransformation.None
        },
        isError = false,
        shape = MaterialTheme.shapes.small
    )
    // An empty supportingText drops the helper line entirely; otherwise it is indented only at the
    // start edge.
    if (supportingText.isNotEmpty()) {
        Text(
            text = supportingText,
            modifier = Modifier.padding(
                start = Dimens.standard,
                top = 0.dp,
                end = 0.dp,
                bottom = 0.dp
            ),
            color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
