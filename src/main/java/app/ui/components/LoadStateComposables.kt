/*
 * Builds a loading card and a full-screen host that previews it. LoadingBoxContent is a composable
 * lambda value. LoadingSurfaceComponent applies AppTheme and hands that lambda to a Surface as its
 * content, and the preview function calls LoadingSurfaceComponent. The card's background and
 * border share RoundedCornerShape(Dimens.small), so the fill and the outline follow the same
 * corners.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import ixvora.n739h8.nZDmA2.R
import app.ui.theme.AppTheme
import app.ui.theme.Dimens

// Bordered box showing a progress indicator next to the loading label.
internal val LoadingBoxContent: @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = MaterialTheme.colorScheme.background,
                shape = RoundedCornerShape(Dimens.small)
            ).border(
                width = Dimens.line,
                color = MaterialTheme.colorScheme.onSecondary,
                shape = RoundedCornerShape(Dimens.small)
            )
    ) {
        // The box has no fixed height, so its height is the row's content plus the mediumLarge top
        // and bottom padding. Align centers the row within the full-width box.
        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(
                    top = Dimens.mediumLarge,
                    bottom = Dimens.mediumLarge
                )
        ) {
            CircularProgressIndicator()
            // The start padding keeps the label clear of the spinner, and CenterVertically lines
            // the text up with the indicator's middle.
            Text(
                modifier = Modifier
                    .padding(start = Dimens.mediumLarge)
                    .align(Alignment.CenterVertically),
                text = stringResource(id = R.string.loading),
                fontSize = MaterialTheme.typography.bodyMedium.fontSize,
                color = MaterialTheme.colorScheme.onBackground
            )
        }
    }
}

@Composable
private fun LoadingSurfaceComponent() = AppTheme {
    // LoadingBoxContent already has the @Composable () -> Unit type, so it is passed as content
    // directly, with no wrapping lambda.
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = LoadingBoxContent
    )
}

@Preview(showBackground = true)
@Composable
private fun Preview_LoadingSurfaceComponent() = LoadingSurfaceComponent()
