/*
 * Click handler that sends one BackPressed event to the supplied callback each time it is invoked.
 */
package app.ui.disclaimer.composables

import app.ui.disclaimer.composables.ProfileContract.ProfileEvent

internal class ClickEventAction(
    private val onEvent: (ProfileEvent) -> Unit
): () -> Unit {

    override fun invoke() {

        onEvent(ProfileEvent.BackPressed)
    }
}
