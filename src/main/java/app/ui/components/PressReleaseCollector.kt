/*
 * Collects interaction events and, on each press release, passes the held showModal state with
 * true to DatePickerUi.setShowModal.
 */
package app.ui.components

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class PressReleaseCollector(private val showModal: MutableState<Boolean>) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        // Other interactions, including presses and cancellations, are ignored.
        if (value is PressInteraction.Release) {
            DatePickerUi.setShowModal(showModal, true)
        }
    }
}
