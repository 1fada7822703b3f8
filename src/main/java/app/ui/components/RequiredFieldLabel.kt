/*
 * Shows an italic hint that an asterisk marks a required field, in the onSurfaceVariant colour and
 * labelMedium style, with a small gap below it. A preview draws it inside AppTheme.
 */
package app.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.tooling.preview.Preview

import ixvora.n739h8.nZDmA2.R
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

@Composable
fun RequiredFieldLabel() {
	Text(
		text = stringResource(R.string.asterisk_indicates_a_required_field),
		color = MaterialTheme.colorScheme.onSurfaceVariant,
		fontStyle = FontStyle.Italic,
		style = MaterialTheme.typography.labelMedium,
		modifier = Modifier.padding(bottom = Dimens.xxSmall)
	)
}

@Preview(showBackground = true)
@Composable
fun RequiredFieldLabelPreview() {
	// AppTheme supplies the MaterialTheme colours and typography that the label reads.
	AppTheme {
		RequiredFieldLabel()
	}
}
