/*
 * Drives the voice call screen: it reports an analytics action as soon as it is created, starts in
 * a non-loading state, and turns both click events into the same dismiss effect.
 */
package app.ui.verification2

import androidx.lifecycle.SavedStateHandle
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.ui.verification2.VoiceCallContract.VoiceCallEffect
import app.ui.verification2.VoiceCallContract.VoiceCallEvent
import app.ui.verification2.VoiceCallContract.VoiceCallState
import app.ui.contract.MviViewModel
import runtime.strings.StringDecoder

class VoiceCallViewModel(
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) :
    MviViewModel<VoiceCallEvent, VoiceCallState, VoiceCallEffect>(
        analytics,
        savedStateHandle
    ) {
    init {
        trackAction(StringDecoder.decode("YNpYg"))
    }

    override fun setInitialState(): VoiceCallState = VoiceCallState(
        isLoading = false
    )

    /**
     * Both events end in DismissEffect. Only ContinueClicked reports an analytics action before
     * dismissing, while CloseClicked dismisses without tracking.
     */
    override fun handleEvents(event: VoiceCallEvent) {
        when (event) {
            VoiceCallEvent.ContinueClicked -> {
                trackAction(StringDecoder.decode("YNpYh"))
                setEffect { VoiceCallEffect.NavigationEffect.DismissEffect }
            }

            VoiceCallEvent.CloseClicked -> {
                setEffect { VoiceCallEffect.NavigationEffect.DismissEffect }
            }
        }
    }

    /**
     * Every tracked action goes through here, and each call passes true as the second argument.
     */
    private fun trackAction(action: String) {
        analytics.startCustomAction(action, true)
    }
}
