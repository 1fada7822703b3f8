/*
 * Composable ConstraintLayout content that shows a remember-me switch with its text to the right.
 * On each composition it writes the content tracker, resets the scope, and creates fresh
 * references and constraints. After that composition is applied, a SideEffect has
 * ConstraintSetSender snapshot the result into start/end or the channel. Switch toggles reach the
 * caller as CheckedChanged events.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import ixvora.n739h8.nZDmA2.R
import app.ui.common.AutomationIdHelper
import app.ui.login.LoginContract

import runtime.strings.StringDecoder

import kotlinx.coroutines.channels.Channel

/**
 * Layout for the switch and its label combined.
 */
class RememberMeLayout(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val state: LoginContract.State,
    private val onEventSent: (LoginContract.Event) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Writes the shared tracker on every composition; the value is always Unit, so only the
        // write matters.
        contentTracker.value = Unit
        // Only an Unknown source is upgraded to Content; any other value is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Reset first so references and constraints from the previous pass don't carry into this
        // one or into the cloned snapshot.
        scope.reset()
        with(scope) {
            // Destructuring createRefs yields exactly two references here: the switch and the
            // text.
            val (rememberMeSwitch, text) = createRefs()
            // Keyed on onEventSent, the listener instance survives recompositions until the
            // callback itself changes.
            SwitchSetting(
                checked = state.isRememberMe,
                onCheckedChange = remember(onEventSent) { RememberMeToggleListener(onEventSent) },
                modifier = Modifier
                    .constrainAs(rememberMeSwitch, ParentAnchors)
                    .semantics(properties = TestTagResourceId)
                    .testTag(AutomationIdHelper.createFullQualifierAutomationId(StringDecoder.decode("Yos15")))
            )
            // The text is anchored beside the switch through a SwitchAnchors instance remembered
            // per switch reference.
            Text(
                text = stringResource(id = R.string.remember_me),
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.constrainAs(text, remember(rememberMeSwitch) { SwitchAnchors(rememberMeSwitch) }),
            )
        }

        // SideEffect runs only after a composition succeeds, so the snapshot reflects the
        // constraints just built. The sender is recreated only when scope or channel change, and
        // it keeps the start and end states from its creation.
        SideEffect(remember(scope, channel) { ConstraintSetSender(scope, start, end, channel) })
    }
}
