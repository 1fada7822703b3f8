/*
 * Draws a TopBar with small padding, a decoded title and two empty callbacks, so neither of its
 * actions does anything.
 */
package app.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.ui.theme.Dimens

import runtime.strings.StringDecoder

internal object ButtonRowContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val modifier = Modifier.padding(Dimens.small)
        TopBar(modifier, StringDecoder.decode("Yosnx"), {}, {})
    }
}
