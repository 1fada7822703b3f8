package app.ui.profile

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account.repository.AgreementRepository
import app.account.repository.MemberProfileRepository
import accounts.AccountsProvider
import com.example.app.domain.accounts.AccountsService
import app.analytics.AnalyticsScreens
import barcodescan.presentation.BarcodeScanActions
import app.biometrics.BiometricsRepository
import com.mobile.app.datasource.mfa.ContactInfoDataSource
import app.client.core.domain.login.LoginFlow as LoginUseCase
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.feature.result.transactions.AttachEntryPoint
import com.app.mobile.feature.result.transactions.PreviousScreenHolder
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.app.mobile.shared.result.providers.MarketplaceController
import app.core.feature.auth.result.model.EncryptedPayload
import com.app.mobile.hsa.result.model.SignedDocument
import app.ui.contract.BaseViewModel
import app.ui.profile.ProfileContract.NavigationEvent
import app.ui.profile.ProfileContract.ProfileEvent
import app.ui.profile.ProfileContract.ProfileState
import ixvora.n739h8.nZDmA2.ui.agreement.viewmodel.Agreement
import ixvora.n739h8.nZDmA2.ui.agreement.viewmodel.AgreementUiMapper
import javax.crypto.Cipher
import kDB0q7.tkrD55.cdBPQ5
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val accountUseCase: AccountsProvider,
    private val loginUseCase: LoginUseCase,
    private val biometricsUseCase: BiometricsRepository,
    private val profileRepository: MemberProfileRepository,
    private val agreementsRepository: AgreementRepository,
    private val mfaUseCase: ContactInfoDataSource,
    private val accountIndividualUseCase: AccountsService,
    scanBarcodeUseCase: BarcodeScanActions,
    launchDarklyProvider: MarketplaceController,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<ProfileEvent, ProfileState, NavigationEvent>(
    analytics,
    savedStateHandle
) {
    /**
     * Initializes the ProfileViewModel by resetting the cipher state and applying the editing-profile feature flag,
     * and removes the clickable links that do not apply to the member's accounts. It then starts a coroutine that
     * loads the biometric, remember-device, barcode and remember-username settings, tracks the login method,
     * loads the agreements and tracks the survey for the profile screen.
     */
    init {
        // The cipher fields are reset on every creation, so a cipher held in saved state is never
        // reused.
        setState {
            copy(
                cipherSaved = false,
                cipher = null,
                isEditingProfileEnabled = launchDarklyProvider.editingProfileFlagEnabled()
            )
        }
        // Each removal copies the link list from the current state, so the two removals can both
        // apply. remove does nothing if the link is already missing.
        if (accountUseCase.hasOnlyRaAccounts()) {
            val newClickableTextLinkSection = viewState.value.clickableTextLinkSection.toMutableList()
            newClickableTextLinkSection.remove(ProfileLinkType.PROFILE_SCREEN_TAX_FORMS_AND_STATEMENTS)
            setState { copy(clickableTextLinkSection = newClickableTextLinkSection) }
        }
        if (!accountUseCase.hasHSAAccount()) {
            val newClickableTextLinkSection = viewState.value.clickableTextLinkSection.toMutableList()
            newClickableTextLinkSection.remove(ProfileLinkType.PROFILE_SCREEN_HSA_INTEREST_RATE)
            setState { copy(clickableTextLinkSection = newClickableTextLinkSection) }
        }

        viewModelScope.launch {

            val isDeviceBiometricsAvailable  = biometricsUseCase.isDeviceBiometricsAvailable()
            val isBiometricsEnabled  = biometricsUseCase.isBiometricsEnabled()
            val loggedInUsingPasskey = loginUseCase.getIsUserLoggedInUsingPasskey()
            val isRememberDeviceForMfaEnabled = loginUseCase.getRememberDeviceForMfa()
            val isBarCodeEnabled = scanBarcodeUseCase.getScanBarcodeTermsAndAgreementAcceptanceState()
            // An empty stored username counts as "remember username" being off.
            val isRememberUsernameEnabled = !loginUseCase.getRememberedUsername().isNullOrEmpty()
            val isUserLoggedInUsingPasskey = loginUseCase.getIsUserLoggedInUsingPasskey()

            // The passkey flag is read again here and used for both the analytics action and the
            // state. The password flag in the state is the inverse of the earlier read.
            if (isUserLoggedInUsingPasskey) {
                trackAction(cdBPQ5.ugp327("Y5JYs"))
            } else {
                trackAction(cdBPQ5.ugp327("Y5JYt"))
            }

            setState {
                copy(
                    isDeviceBiometricsAvailable = isDeviceBiometricsAvailable,
                    biometricsEnabled = isBiometricsEnabled,
                    isLoggedInWithPassword = !loggedInUsingPasskey,
                    rememberThisDeviceEnabled = isRememberDeviceForMfaEnabled,
                    isRememberUsernameEnabled = isRememberUsernameEnabled,
                    isBarcodeEnabled = isBarCodeEnabled,
                    isUserLoggedInUsingPasskey = isUserLoggedInUsingPasskey
                )
            }
            // Agreements are loaded only after the settings state above has been set, because this
            // call runs inside the same coroutine.
            loadAgreements()

            accountUseCase.trackQualtricsSurvey(AnalyticsScreens.Screen.PROFILE.screenName)
        }
    }

    /**
     * Enables or disables biometric authentication for the user.
     *
     * If biometrics are not set up on the device, only [ProfileState.timer] is set; otherwise the setting is applied.
     *
     * @param isEnabled A boolean indicating whether biometric authentication should be enabled or disabled.
     */
    private fun applyBiometricsSetting(isEnabled: Boolean) {
        // empty is reset before each attempt, so it is true only when this attempt's cipher could
        // not be created.
        setState { copy(empty = false) }
        viewModelScope.launch {
            if (biometricsUseCase.isDeviceBiometricsSetup()) {
                applyBiometricsSettingSuspend(isEnabled)
            } else {
                // When biometrics are not set up on the device, the repository is left unchanged
                // and only timer is raised. A TimerState event lowers it again.
                setState { copy(timer = true) }
            }
        }
    }

    /**
     * Enables biometrics using the provided [cipher] for encryption.
     *
     * Stores the encrypted biometric settings, marks the member ID as set up with biometrics and updates the
     * biometrics state with the stored setting. The saved-cipher flag is cleared right away.
     *
     * @param cipher The [Cipher] used for encrypting the biometric settings.
     */
    private fun enableBiometricsWithCipher(cipher: Cipher) {
        viewModelScope.launch {
            val encryptedBiometricSettings: EncryptedPayload =
                biometricsUseCase.getEncryptedBiometricSettings(cipher) ?: return@launch
            biometricsUseCase.enableBiometrics(encryptedBiometricSettings)
            // The enabled flag is read back from the repository after enableBiometrics, so the
            // state shows what was actually stored, not what was requested.
            val isBiometricsEnabled = biometricsUseCase.isBiometricsEnabled()
            biometricsUseCase.setMemberIdSetupWithBiometrics()
            setState { copy(biometricsEnabled = isBiometricsEnabled) }
        }
        // This runs straight away on the calling thread, before the coroutine above has stored
        // anything. cipherSaved is therefore false again even while enabling is still in progress
        // or if it fails.
        setState { copy(cipherSaved = false) }
    }

    private fun trackAction(actionName: String) {
        analytics.startCustomAction(actionName, true)
    }

    private fun formatFullName(firstName: String, lastName: String): String {
        // trim removes leading and trailing whitespace from the formatted name.
        return String.format(cdBPQ5.ugp327("Y5J5m"), firstName, lastName).trim()
    }

    /**
     * Opens the interest rate information URL.
     *
     * This function fetches the interest rate URL from the accounts use case and, if the fetch is successful,
     * sets an open-URL effect with the URL. If the fetch fails, no action is taken.
     *
     * @see AccountsProvider.getInterestRateUrl
     * @see setEffect
     */
    private fun openInterestRateInfo() {
        viewModelScope.launch {
            val interestRateUrlResult = accountUseCase.getInterestRateUrl()
            // Failures are dropped without a message, so no URL is opened and the state does not
            // change.
            if (interestRateUrlResult is ApiResult.ApiSuccess) {
                setEffect {
                    NavigationEvent.NavigationAction.OpenUrl(
                        interestRateUrlResult.data
                    )
                }
            }
        }
    }

    /**
     * Calculates the remaining cooldown time in milliseconds.
     *
     * @param exhaustStartTime The timestamp when the cooldown started.
     * @return The remaining cooldown time in milliseconds, or 0 if the cooldown has expired.
     */
    private fun remainingCooldown(exhaustStartTime: Long): Long {
        // The window is 1,800,000 ms (30 minutes) from exhaustStartTime. For example, a start 10
        // minutes ago leaves 1,800,000 - 600,000 = 1,200,000 ms, and a start 45 minutes ago is
        // clamped to 0. A start time of 0 or below means no cooldown is recorded and returns 0
        // without reading the clock.
        val currentTime = System.currentTimeMillis()
        return if (exhaustStartTime > 0L) {
            val elapsed = currentTime - exhaustStartTime
            (1800000L - elapsed).coerceAtLeast(0L)
        } else {
            0L
        }
    }

    /**
     * Saves the given signed agreement and updates the profile repository with the signed document details.
     * Also sets a navigation event to show help.
     *
     * @param signedAgreement The signed agreement to be saved.
     * @param reviewable A boolean indicating if the document is reviewable.
     */
    private fun saveAgreement(signedAgreement: Agreement.SignedAgreement, reviewable: Boolean) {
        // This is a read-modify-write: every other profile field is copied unchanged, and only
        // selectedAgreementInfo is replaced.
        profileRepository.save(
            profileRepository.get().copy(
                selectedAgreementInfo = SignedDocument(
                    title = signedAgreement.title,
                    backUpTitleId = signedAgreement.type.title,
                    type = signedAgreement.agreementType,
                    dateSigned = signedAgreement.date,
                    isReviewable = reviewable
                )
            )
        )
        setEffect { NavigationEvent.NavigationAction.ShowHelp }
    }

    /**
     * Loads member information and updates the profile state.
     *
     * Refreshes the email and phone verification cooldowns, then loads the member's name,
     * contact and address details into the state. The loading flag is cleared when the
     * request finishes.
     */
    private fun loadMemberInfo() {
        setState { copy(loading = true) }
        viewModelScope.launch {
                // Both cooldowns are refreshed before the member info request, so the timers are
                // current even if that request fails.
                refreshResendEmailCooldown()
                refreshPhoneOtpCooldown()
                when (val result = profileRepository.getMemberInfoForProfile()){
                    is ApiResult.ApiSuccess -> {
                        val memberInfo = result.data
                        setState {
                            // Every missing member field gets the same fallback, so partial data
                            // still fills every field in the state.
                            val fallback = cdBPQ5.ugp327("Y5JS")
                            copy(
                                fullName = formatFullName(
                                    memberInfo.nameFirstName ?: fallback,
                                    memberInfo.nameLastName ?: fallback
                                ),
                                firstName = memberInfo.nameFirstName ?: fallback,
                                lastName = memberInfo.nameLastName ?: fallback,
                                email = memberInfo.contactEmail ?: fallback,
                                phoneNumber = memberInfo.contactPhoneFormatted ?: fallback,
                                contactDetail = memberInfo.contactAddressCountryCode ?: fallback,
                                addressLine1 = memberInfo.contactAddressStreet1 ?: fallback,
                                addressLine2 = memberInfo.contactAddressStreet2 ?: fallback,
                                city = memberInfo.contactAddressCity ?: fallback,
                                state = memberInfo.contactAddressState ?: fallback,
                                zipCode = memberInfo.contactAddressPostalCode ?: fallback,
                                loading = false
                            )
                        }
                    }
                    is ApiResult.ApiFailure -> {
                        // On failure, the previously shown fields, initially those from
                        // setInitialState, stay as they are, and only loading is cleared.
                        val errorType = result.error
                        setState {
                            copy(
                                loading = false
                            )
                        }
                    }
                }
        }
    }

    /**
     * Enables or disables biometric setting, using a cipher if available.
     *
     * When disabling, biometrics are turned off and the state is updated.
     * When enabling, this function attempts to initialize a cipher.
     * If the cipher can be initialized, it updates the state with the new cipher.
     * If the cipher cannot be initialized, it disables biometrics and sets [ProfileState.empty].
     *
     * @param isChecked A boolean indicating whether the biometric setting should be enabled or disabled.
     */
    private suspend fun applyBiometricsSettingSuspend(isChecked: Boolean) {
        if (!isChecked) {
            biometricsUseCase.disableBiometrics()
            setState { copy(biometricsEnabled = false) }
            return
        }
        val cipher = biometricsUseCase.getBiometricCipher(true)
        if (cipher != null) {
            // Enabling is not finished here. The cipher is put in the state, and biometrics are
            // only stored once a CipherState event passes it to enableBiometricsWithCipher.
            setState { copy(cipherSaved = true, cipher = cipher) }
        } else {
            // Without a cipher, any earlier biometric setting is switched off, and the empty flag
            // tells the UI that enabling could not start.
            biometricsUseCase.disableBiometrics()
            setState { copy(empty = true) }
        }
    }

    /**
     * Handles the click event of a secondary action by tracking it as an analytics action
     * and setting the secondary action effect.
     */
    private fun onSecondaryActionClicked() {
        trackAction(cdBPQ5.ugp327("Y5J57"))
        setEffect { NavigationEvent.NavigationAction.ShowSecondaryAction }
    }

    /**
     * Handles the click event of a feedback action.
     * Tracks the action and sets the corresponding navigation effect.
     */
    private fun onFeedbackClicked() {
        trackAction(cdBPQ5.ugp327("Y5J5r"))
        setEffect { NavigationEvent.NavigationAction.ShowInterestRate }
    }

    /**
     * Refreshes the resend email cooldown.
     *
     * This function retrieves the timestamp for resending email verification and calculates
     * the remaining cooldown time. It updates the state with the cooldown time and whether it is active.
     * If the cooldown has expired, the stored timestamp and the cooldown state are reset.
     */
    private suspend fun refreshResendEmailCooldown() {
        val timestamp = profileRepository.getResendEmailVerificationTimestamp()
        val remaining = remainingCooldown(timestamp)
        setState { copy(resendEmailCooldown = remaining, resendEmailCooldownActive = remaining > 0L) }
        // When the window is over, the stored timestamp is set to 0, so later refreshes take the
        // no-cooldown branch in remainingCooldown. The state is written twice, and the second
        // write pins both fields to their idle values.
        if (remaining <= 0) {
            profileRepository.setResendEmailVerificationTimestamp(0)
            setState { copy(resendEmailCooldown = 0L, resendEmailCooldownActive = false) }
        }
    }

    /**
     * Refreshes the cooldown status for phone OTP requests.
     * Resets the OTP request timestamp and the cooldown state if the cooldown has expired.
     */
    private suspend fun refreshPhoneOtpCooldown() {
        val otpTimestamp = profileRepository.getSendNewOtpRequestForPhoneNumberVerificationTimestamp()
        val remaining = remainingCooldown(otpTimestamp)
        setState { copy(phoneOtpCooldown = remaining, phoneOtpCooldownActive = remaining > 0L) }
        // Same rule as the email cooldown: an expired window clears the stored OTP timestamp to 0,
        // so the next refresh returns 0 straight away.
        if (remaining <= 0) {
            profileRepository.setSendNewOtpRestestForPhoneNumberVerificationTimestamp(0)
            setState { copy(phoneOtpCooldown = 0L, phoneOtpCooldownActive = false) }
        }
    }
    /**
     * Handles the event when the "Do Not Remember Device" option is selected.
     * Disables the remember device option if it was previously enabled; otherwise marks the profile
     * screen as the previous screen and navigates to the MFA setup.
     */
    private fun handleRememberDeviceOff() {
        viewModelScope.launch {
            // This decision uses the toggle's value in the state, not the repository. When the
            // toggle is already off, it routes to MFA setup and marks the profile screen as the
            // place to return to.
            val isDeviceRemembered = viewState.value.rememberThisDeviceEnabled
            if(!isDeviceRemembered) {
                mfaUseCase.setIsPreviousScreenProfileScreenToTrue()
                setEffect { NavigationEvent.NavigationAction.ShowMfaSetup }
                return@launch
            }
            // The stored preference is cleared before the state update, so the UI is only turned
            // off after the setting has been written.
            loginUseCase.setRememberDeviceForMfa(isRemembered = false)
            setState { copy(rememberThisDeviceEnabled = false) }
        }
    }

    /**
     * Loads signed and reviewable agreements from the repository.
     * Updates the state with the mapped agreement data or sets an error flag if the retrieval fails.
     */
    private fun loadAgreements() {
        // This loading flag is shared with loadMemberInfo, so whichever request finishes first can
        // clear it.
        setState { copy(loading = true) }

        viewModelScope.launch {
            when (val signedAgreements = agreementsRepository.getSignedAgreements()) {
                is ApiResult.ApiSuccess -> {
                    val signed = signedAgreements.data
                    setState {
                        copy(
                            signedAgreements = AgreementUiMapper.mapSignedToListItemUI(signed),
                            loading = false
                        )
                    }
                }

                is ApiResult.ApiFailure -> {
                    setState { copy(agreementsError = true, loading = false) }
                }
            }
        }

        // The reviewable request runs alongside the signed request rather than after it. Each one
        // writes loading = false on its own when it finishes. Either failure sets agreementsError,
        // and nothing here sets it back to false.
        viewModelScope.launch {
            when (val reviewableAgreementsResult = agreementsRepository.getReviewableAgreements()) {
                is ApiResult.ApiSuccess -> {
                    val reviewable = reviewableAgreementsResult.data
                    setState {
                        copy(
                            reviewableAgreements = AgreementUiMapper.mapReviewableToListItemUI(reviewable),
                            loading = false
                        )
                    }
                }

                is ApiResult.ApiFailure -> {
                    setState { copy(agreementsError = true, loading = false) }
                }
            }
        }
    }

    /**
     * Sets the navigation effect for the resume event.
     */
    private fun navigateBack() {
        setEffect {
        NavigationEvent.NavigationAction.ShowCards
        }
    }

    /**
     * Handles the profile UI events: resume, screen ready, feedback clicks and retry actions.
     *
     * @param event The profile UI event to handle.
     */
    private fun handleNavigationEvent(event: ProfileEvent.ProfileUiEvents) {
        when(event) {
            is ProfileEvent.ProfileUiEvents.ResumeEvent -> navigateBack()
            is ProfileEvent.ProfileUiEvents.ScreenReady -> loadMemberInfo()
            is ProfileEvent.ProfileUiEvents.FeedbackClicked -> onFeedbackClicked()
            is ProfileEvent.ProfileUiEvents.RetryEvent -> onSecondaryActionClicked()
        }
    }

    /**
     * Shows or hides the info and warning dialogs within the profile UI.
     *
     * @param event The profile dialog event that specifies which dialog to show or hide.
     */
    private fun handleToggleEvent(event: ProfileEvent.ProfileDialog) {
        when(event) {
            // Confirm and Cancel only hide their own dialog. Info and warning visibility are
            // separate flags and can both be true.
            ProfileEvent.ProfileDialog.InfoDialog -> setState { copy(isInfoDialogVisible = true) }
            ProfileEvent.ProfileDialog.ConfirmDialog -> setState { copy(isInfoDialogVisible = false) }
            ProfileEvent.ProfileDialog.WarningDialog -> setState { copy(isWarningDialogVisible = true) }
            ProfileEvent.ProfileDialog.CancelDialog -> setState { copy(isWarningDialogVisible = false) }
        }
    }

    override fun handleEvents(event: ProfileEvent) {
        when (event) {
            // Most of these events only emit a one-off navigation effect and leave the state
            // unchanged.
            ProfileEvent.LoadingState -> setEffect { NavigationEvent.NavigationAction.ShowLogin }
            is ProfileEvent.BiometricsState -> applyBiometricsSetting(event.isBiometricsEnabled)
            is ProfileEvent.CipherState -> enableBiometricsWithCipher(event.cipher)
            ProfileEvent.EmptyState -> setState { copy(empty = true) }
            ProfileEvent.FlagState -> setEffect { NavigationEvent.NavigationAction.ShowAuthorizedUsers }
            ProfileEvent.TimerState -> setState { copy(timer = false) }
            ProfileEvent.PendingState ->{ handleRememberDeviceOff() }
            ProfileEvent.DependentsClicked -> {
                // The attach flow's entry point is recorded as PROFILE before navigating, so that
                // flow can tell where it was opened from.
                accountIndividualUseCase.setAttachAccountIndividualPreviousScreenInfo(
                    PreviousScreenHolder(AttachEntryPoint.PROFILE)
                )
                setEffect {
                    NavigationEvent.NavigationAction.ShowAgreements
                }
            }
            ProfileEvent.BeneficiariesClicked -> setEffect { NavigationEvent.NavigationAction.ShowNotices }
            ProfileEvent.LinkedAccountsClicked -> setEffect { NavigationEvent.NavigationAction.ShowStatements }
            ProfileEvent.ManageCardsClicked -> setEffect { NavigationEvent.NavigationAction.ShowDependents }
            ProfileEvent.HsaInterestRateClicked -> openInterestRateInfo()
            is ProfileEvent.ReviewableAgreementState -> saveAgreement(event.agreement, reviewable = false)
            is ProfileEvent.SignedAgreementState -> saveAgreement(event.agreement, reviewable = true)
            ProfileEvent.TaxFormsClicked -> { setEffect { NavigationEvent.NavigationAction.ShowSettings }}
            ProfileEvent.ClosedState -> setEffect { NavigationEvent.NavigationAction.ShowBeneficiaries }
             ProfileEvent.VerifyingState -> {
                 setEffect { NavigationEvent.NavigationAction.ShowProfile }
             }
            ProfileEvent.ResendState -> {
                setEffect { NavigationEvent.NavigationAction.OpenUrl(cdBPQ5.ugp327("Y5J5P")) }
            }
            ProfileEvent.QueuedState -> {
                setEffect { NavigationEvent.NavigationAction.OpenUrl(cdBPQ5.ugp327("Y5J5y")) }
            }

            is ProfileEvent.RememberDeviceToggled -> {
                // The state changes before the username is stored. The toggle responds at once
                // even though the write runs later in the coroutine.
                setState {
                    copy(isRememberUsernameEnabled = event.isEnabled)
                }

                viewModelScope.launch {

                    // When disabling, a constant is stored in place of the username. When
                    // enabling, the current username is copied into the remembered slot.
                    val usernameToRemember = if (event.isEnabled) {
                        loginUseCase.username
                    } else {
                        cdBPQ5.ugp327("Y5J6k")
                    }

                    loginUseCase.setRememberedUsername(usernameToRemember)
                }
            }
            is ProfileEvent.ProfileUiEvents -> handleNavigationEvent(event)
            is ProfileEvent.ProfileDialog -> handleToggleEvent(event)
            is ProfileEvent.PersonalDetailsEvent -> Unit
        }
    }

    override fun setInitialState(): ProfileState {

        // These are the values shown before loadMemberInfo succeeds, and they stay in place if it
        // fails. All cooldowns start at 0, meaning inactive.
        return ProfileState(
            fullName = cdBPQ5.ugp327("Y5J5X"),
            firstName = cdBPQ5.ugp327("Y5J51"),
            lastName = cdBPQ5.ugp327("Y5J59"),
            email = cdBPQ5.ugp327("Y5J5f"),
            phoneNumber = cdBPQ5.ugp327("Y5J5E"),
            addressLine1 = cdBPQ5.ugp327("Y5J5w"),
            addressLine2 = cdBPQ5.ugp327("Y5J5q"),
            city = cdBPQ5.ugp327("Y5J53"),
            state = cdBPQ5.ugp327("Y5J5D"),
            zipCode = cdBPQ5.ugp327("Y5J5I"),
            contactDetail = cdBPQ5.ugp327("Y5J5c"),
            isDeviceBiometricsAvailable = false,
            cipherSaved = false,
            empty = false,
            timer = false,
            biometricsEnabled = false,
            cipher = null,
            isLoggedInWithPassword = false,
            rememberThisDeviceEnabled = false,
            isRememberUsernameEnabled = false,
            noticesSection = ProfileContract.profileScreenNoticesSection,
            clickableTextLinkSection = ProfileContract.profileScreenClickableTextLinksSection,
            appSettingsSection = ProfileContract.profileScreenAppSettingsSection,
            isBarcodeEnabled = false,
            loading = false,
            agreementsError = false,
            modal = null,
            statusVerifying = cdBPQ5.ugp327("Y5J5T"),
            emailVerified = false,
            isUserLoggedInUsingPasskey = false,
            resendEmailCooldown = 0L,
            resendEmailCooldownActive = false,
            phoneOtpCooldown = 0L,
            phoneOtpCooldownActive = false,
            isInfoDialogVisible = false,
            isWarningDialogVisible = false,
            isEditingProfileEnabled = false
        )
    }
}
