/*
 * Places an element beside a given switch. Its top and bottom match the switch's, centring it
 * vertically, and its start sits Dimens.small after the switch's end.
 */
package app.ui.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

import app.ui.theme.Dimens

internal class SwitchAnchors(private val rememberMeSwitch: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(text: ConstrainScope) {
        with(text) {
            top.linkTo(rememberMeSwitch.top)
            bottom.linkTo(rememberMeSwitch.bottom)
            start.linkTo(rememberMeSwitch.end, Dimens.small)
        }
    }
}
