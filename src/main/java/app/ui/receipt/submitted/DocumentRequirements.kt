/*
 * Shows a documentation heading and a requirements text as two stacked body-large texts in the
 * surface foreground color, separated by a small spacer.
 */
package app.ui.receipt.submitted

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import ixvora.n739h8.nZDmA2.R
import runtime.strings.StringDecoder
import app.ui.components.HeightSpacer
import app.ui.theme.Dimens

@Composable
fun RequirementsContent() {
    Text(
        text = stringResource(R.string.your_documentation_must_include),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyLarge
    )
    HeightSpacer(Dimens.xxSmall)
    // The requirements resource is shown only after every occurrence of one decoded substring is
    // replaced by another; both strings come from StringDecoder on each recomposition.
    Text(
        text = stringResource(R.string.commuter_document_requirements)
            .replace(StringDecoder.decode("YFaq"), StringDecoder.decode("YFa3")),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.bodyLarge
    )
}
