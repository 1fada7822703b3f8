/*
 * Declares the about-us screen's MVI contract: a state with one flag for whether the previous
 * screen was the support screen, a single Proceed event, and a Back navigation effect.
 */
package com.example.app.ui.feature.account.aboutus

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import runtime.strings.StringDecoder

class AboutUsContract {

    data class ScreenState(
        val isPreviousScreenSupportScreen: Boolean
    ): UiState{
        /**
         * Renders the flag between two decoded strings instead of using the data class's generated
         * text.
         */
        override fun toString(): String
            = "${StringDecoder.decode("Y5KM")}${isPreviousScreenSupportScreen}${StringDecoder.decode("Y5Km")}"
    }

    sealed class Event : UiEvent {
        object Proceed: Event()
    }

    sealed class Effect : UiEffect {
        sealed class Navigation: Effect() {
            object Back : Navigation()
        }
    }
}
