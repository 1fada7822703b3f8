/*
 * Drives the about-us screen. At construction it copies a one-shot flag from the profile
 * repository into state. It answers each Proceed event with a Back navigation effect.
 */
package com.example.app.ui.feature.account.aboutus

import androidx.lifecycle.SavedStateHandle
import app.account.repository.MemberProfileRepository
import app.ui.contract.MviViewModel
import com.app.mobile.shared.result.providers.AnalyticsTracker

class AboutUsViewModel(
    profileRepository: MemberProfileRepository, analytics: AnalyticsTracker, savedStateHandle: SavedStateHandle
) :
    MviViewModel<AboutUsContract.Event, AboutUsContract.ScreenState, AboutUsContract.Effect>(analytics, savedStateHandle) {
    init {
        // Comparing with true treats a null flag as false. The repository is cleared as soon as
        // the flag is seen true, so the flag is consumed by this one view model.
        if(profileRepository.get().aboutUsPreviousScreenIsSupportScreen == true) {
            profileRepository.clear()
            setState { copy(
                isPreviousScreenSupportScreen = true,
            ) }
        }
    }
    override fun setInitialState(): AboutUsContract.ScreenState {
        return AboutUsContract.ScreenState(isPreviousScreenSupportScreen = false)
    }

    override fun handleEvents(event: AboutUsContract.Event) {
        when (event) {
            AboutUsContract.Event.Proceed -> {
                // Navigate back to the previous screen
                setEffect { AboutUsContract.Effect.Navigation.Back }
            }
        }

    }
}
