/*
 * Renders a centred, horizontally padded column holding one document Banner between two large
 * spacers.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString

import app.ui.theme.Dimens

import runtime.strings.StringDecoder

internal object DocumentColumnContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(start = Dimens.small, end = Dimens.small),
            verticalArrangement = Arrangement.spacedBy(Dimens.xSmall),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The spacers count as children, so spacedBy also puts an xSmall gap on each side of
            // the Banner, giving two large plus two xSmall of vertical space.
            Spacer(Modifier.height(Dimens.large))
            // Banner takes six positional arguments, so their order must match its parameter list;
            // the decoded text goes into an unstyled AnnotatedString.
            Banner(IconType.DOCUMENT, AnnotatedString(StringDecoder.decode("Yosnv")), Modifier, false, false, true)
            Spacer(Modifier.height(Dimens.large))
        }
    }
}
