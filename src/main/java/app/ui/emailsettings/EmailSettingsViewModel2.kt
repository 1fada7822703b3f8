/*
 * Holds the state of the email notification preferences screen: four nullable toggles, plus a
 * baseline copy in optionsDTO of the settings last loaded or saved. Loading starts when the view
 * model is built. It fetches settings from the profile repository and copies them into both the
 * toggles and the baseline. Toggle events change only the toggles, then recompute isSaveEnabled by
 * comparing them with the baseline. Saving sends the toggles, treating null as false, and on
 * success replaces the baseline with the current toggles, which turns isSaveEnabled back off.
 */
package app.ui.emailsettings

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.app.data.remote.api.dto.profile.EmailNotificationSettings
import com.app.data.remote.api.dto.profile.NotificationOptions
import com.app.data.remote.api.dto.profile.NotificationPreferences
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiFailure
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiSuccess
import com.app.mobile.shared.result.providers.AnalyticsTracker
import app.account.repository.MemberProfileRepository
import app.ui.emailsettings.EmailPreferencesContract.EmailPreferencesEvent
import app.ui.emailsettings.EmailPreferencesContract.EmailPreferencesUiState
import app.ui.emailsettings.EmailPreferencesContract.NavigationEffect
import app.ui.contract.BaseViewModel
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

class EmailSettingsViewModel2(
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
    private val profileRepository: MemberProfileRepository,
) : BaseViewModel<EmailPreferencesEvent, EmailPreferencesUiState, NavigationEffect>(analytics, savedStateHandle) {

    /**
     * Toggles start null, meaning not yet known, and the baseline starts as an empty settings
     * object until a load fills it.
     */
    override fun setInitialState(): EmailPreferencesUiState = EmailPreferencesUiState(
        isLoading = false,
        newClaimReceivedEmail = null,
        claimOrReimbursementPaidEmail = null,
        contributionReceivedEmail = null,
        investmentActivityEmail = null,
        isSaveEnabled = false,
        isSaved = false,
        hasSaveError = false,
        isLoaded = false,
        optionsDTO = EmailNotificationSettings(),
    )

    /**
     * Runs once per instance, so the fetch starts as soon as the view model is created, not on a
     * screen event.
     */
    init {
        loadOptions()
    }

    private fun trackAction(actionName: String) {
        analytics.startCustomAction(actionName, true)
    }

    /**
     * Both loading flags are set before the coroutine starts so the UI shows progress at once;
     * each shown completion path then clears isLoading and sets isLoaded.
     */
    private fun loadOptions() {
        setState {
            copy(
                isLoading = true,
                isLoaded = false,
            )
        }

        viewModelScope.launch {
            val preferencesResult = profileRepository.getEmailNotificationOptions()

            if (preferencesResult is ApiSuccess) {
                val notificationSettings = preferencesResult.data

                // A successful response with no option list leaves the toggles and baseline at
                // their initial values and only ends the loading state.
                if (notificationSettings.optionList != null) {
                    applyOptions(notificationSettings.optionList)
                } else {
                    setState {
                        copy(
                            isLoading = false,
                            isLoaded = true,
                        )
                    }
                }
            }

            // On failure the toggles stay as they were and the screen is marked loaded without
            // data; the outcome is recorded only through analytics.
            if (preferencesResult is ApiFailure) {
                preferencesResult.error
                setState {
                    copy(
                        isLoading = false,
                        isLoaded = true,
                    )
                }

                trackAction(StringDecoder.decode("YNnor"))
            }
        }
    }

    /**
     * isLoaded is set to true here, as on the null-list and failure paths.
     */
    private fun applyOptions(optionList: EmailNotificationSettings) {

        // The same settings object feeds both the toggles and optionsDTO, so right after a load
        // every toggle equals its baseline and saving stays disabled until a toggle changes.
        setState {
            copy(
                isLoading = false,
                isLoaded = true,
                newClaimReceivedEmail = optionList.newClaimReceivedEmail,
                claimOrReimbursementPaidEmail = optionList.claimOrReimbursementPaidEmail,
                contributionReceivedEmail = optionList.contributionReceivedEmail,
                investmentActivityEmail = optionList.investmentActivityEmail,
                optionsDTO = optionList,
            )
        }

        trackAction(StringDecoder.decode("YNn0v"))
    }

    /**
     * Clears the previous save outcome flags before the request so a retry does not show a stale
     * error or success.
     */
    private fun saveOptions() {
        trackAction(StringDecoder.decode("YNn0e"))
        setState {
            copy(
                isLoading = true,
                isSaved = false,
                hasSaveError = false,
            )
        }

        viewModelScope.launch {
            // The request is built inside the coroutine from the state at that moment.
            val notificationRequest = buildSaveRequest()
            val preferencesResult = profileRepository.submitOptionList(notificationRequest)

            if (preferencesResult is ApiSuccess) {
                preferencesResult.data

                // The new baseline is built from viewState.value, the toggles that were just sent,
                // so the saved values become the reference for later comparisons.
                setState {
                    copy(
                        isLoading = false,
                        isSaved = true,
                        hasSaveError = false,
                        optionsDTO = EmailNotificationSettings(
                            claimOrReimbursementPaidEmail = viewState.value.claimOrReimbursementPaidEmail,
                            contributionReceivedEmail = viewState.value.contributionReceivedEmail,
                            newClaimReceivedEmail = viewState.value.newClaimReceivedEmail,
                            investmentActivityEmail = viewState.value.investmentActivityEmail),
                    )
                }
                // With the baseline now equal to the toggles, this sets isSaveEnabled to false.
                updateSaveEnabled()
                trackAction(StringDecoder.decode("YNnh"))
            }

            if (preferencesResult is ApiFailure) {
                preferencesResult.error
                setState {
                    copy(
                        isLoading = false,
                        isSaved = false,
                        hasSaveError = true,
                    )
                }

                trackAction(StringDecoder.decode("YNnS"))
            }
        }
    }

    /**
     * Null toggles are sent as false; for example, if only newClaimReceivedEmail is true and the
     * rest were never loaded, the request carries true, false, false, false.
     */
    private fun buildSaveRequest(): NotificationOptions {
        val state = viewState.value

        return NotificationOptions(
            NotificationPreferences(
                newClaimReceivedEmail = state.newClaimReceivedEmail ?: false,
                claimOrReimbursementPaidEmail =  state.claimOrReimbursementPaidEmail ?: false,
                contributionReceivedEmail = state.contributionReceivedEmail ?: false,
                investmentActivityEmail = state.investmentActivityEmail ?: false
            )
        )
    }

    /**
     * Called after each toggle event and after a successful save, keeping isSaveEnabled in line
     * with the latest comparison.
     */
    private fun updateSaveEnabled() {
        val unchanged = hasUnchangedOptions()

        if (unchanged) {
            setState {
                copy(isSaveEnabled = true)
            }
        } else {
            setState {
                copy(isSaveEnabled = false)
            }
        }
    }

    // True when any current option differs from the last loaded or saved options.
    private fun hasUnchangedOptions(): Boolean {
        val state = viewState.value

        // Each pair compares nullable Booleans with !=, so a null toggle matches a null baseline
        // field; for example, a baseline of true with the toggle switched to false gives true, and
        // switching it back to true gives false again.
        return state.newClaimReceivedEmail != state.optionsDTO?.newClaimReceivedEmail ||
            state.claimOrReimbursementPaidEmail != state.optionsDTO?.claimOrReimbursementPaidEmail ||
            state.contributionReceivedEmail != state.optionsDTO?.contributionReceivedEmail ||
            state.investmentActivityEmail != state.optionsDTO?.investmentActivityEmail
    }

    /**
     * Toggle events change only local state; the repository is called only when Retry arrives.
     */
    override fun handleEvents(event: EmailPreferencesEvent) {
        when(event) {
            // Retry is the only event that starts a network save.
            EmailPreferencesEvent.Retry -> saveOptions()
            // SaveClicked emits a back navigation effect without changing state or calling the
            // repository.
            EmailPreferencesEvent.SaveClicked -> setEffect {
                NavigationEffect.Navigate.Back
            }
            is EmailPreferencesEvent.ToggleClaimPaidEmail -> {
                // Each toggle case sets one field from event.check and then recomputes
                // isSaveEnabled against the baseline.
                setState {
                    copy(
                        claimOrReimbursementPaidEmail = event.check,
                    )
                }
                updateSaveEnabled()
            }
            is EmailPreferencesEvent.ToggleContributionEmail -> {
                setState {
                    copy(
                        contributionReceivedEmail = event.check,
                    )
                }
                updateSaveEnabled()
            }
            is EmailPreferencesEvent.ToggleInvestmentEmail -> {
                setState {
                    copy(
                        investmentActivityEmail = event.check,
                    )
                }
                updateSaveEnabled()
            }
            is EmailPreferencesEvent.ToggleNewClaimEmail -> {
                setState {
                    copy(
                        newClaimReceivedEmail = event.check,
                    ) }
                updateSaveEnabled()
            }
        }
    }
}
