@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.UiComposable
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import ixvora.n739h8.nZDmA2.R
import app.ui.theme.Dimens
import kotlinx.coroutines.channels.Channel

// Footer content laid out inside a ConstraintLayout
class FooterContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val footerOptions: AboutInfo,
) : (@Composable @UiComposable () -> Unit) {

    // Creates the footer content
    @Composable
    @UiComposable
    override operator fun invoke() {
        contentTracker.value = Unit
        // Only the Unknown value is replaced, so a source already set to anything else is left as
        // it is on recomposition.
        if (compositionSource.value == CompositionSource.Unknown)
            compositionSource.value = CompositionSource.Content
        // Resetting before createRefs keeps constraints declared on the previous pass out of the
        // container that the SideEffect later clones.
        with(scope) {
            // Clears the previously declared constraints
            reset()

            // The references for the Text composables
            val (copyright, privacyPolicy, contactUs, version) = createRefs()

            // The Text composables
            Text(
                text = stringResource(id = R.string.hqy_copyright).format(footerOptions.currentYear),
                modifier = Modifier.constrainAs(ref = copyright) {
                    top.linkTo(anchor = parent.top)
                    start.linkTo(anchor = parent.start)
                    end.linkTo(anchor = parent.end)
                },
                color = colorResource(id = R.color.lightest),
                style = MaterialTheme.typography.bodySmall
            )
            Text(
                text = stringResource(id = R.string.privacy_policy),
                modifier = Modifier
                    .clickable { footerOptions.onPrivacyPolicy() }
                    .constrainAs(ref = privacyPolicy) {
                        top.linkTo(anchor = copyright.bottom, margin = Dimens.standard)
                        start.linkTo(anchor = parent.start, margin = Dimens.large)
                    },
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = stringResource(id = R.string.contact_us),
                modifier = Modifier
                    .clickable { footerOptions.onContactUs() }
                    .constrainAs(ref = contactUs) {
                        // Uses the same top link and margin as the other two row items so all
                        // three share one row, and linking both parent edges centres this one.
                        top.linkTo(anchor = copyright.bottom, margin = Dimens.standard)
                        start.linkTo(anchor = parent.start)
                        end.linkTo(anchor = parent.end)
                    },
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = stringResource(id = R.string.app_version_number, footerOptions.versionName),
                modifier = Modifier.constrainAs(ref = version) {
                    // Mirrors the privacy policy item, inset Dimens.large from the parent's end
                    // edge.
                    top.linkTo(anchor = copyright.bottom, margin = Dimens.standard)
                    end.linkTo(anchor = parent.end, margin = Dimens.large)
                },
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.bodyMedium
            )

            // Runs after the composition has been applied
            SideEffect {
                // Copies the container object to a RawConstraintSet for saving later
                val constraints = RawConstraintSet(containerObject.clone())

                // If the start and end constraints have been set
                if (start.value != null && end.value != null)
                    // Sends the current constraints
                    channel.trySend(element = constraints)
                // Otherwise these are the first constraints
                // Saves them for later use
                else {
                    // Taken on the first pass, or whenever either state is null; for example,
                    // start null with end set gives both states the new snapshot instead of
                    // sending it.
                    start.value = constraints
                    // End receives the same instance as start, not a separate copy.
                    end.value = start.value
                }
            }
        }
    }
}
