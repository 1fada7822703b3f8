package app.ui.profile

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import ixvora.n739h8.nZDmA2.ui.agreement.viewmodel.Agreement
import javax.crypto.Cipher

/** Events, state and navigation effects of the profile hub (ProfileViewModel). */
object ProfileContract {

    /**
     * Fixed section contents. ProfileState takes them in noticesSection, clickableTextLinkSection
     * and appSettingsSection.
     */
    val profileScreenNoticesSection = listOf(
        ProfileScreenItem.PROFILE_SCREEN_NOTICES_BARCODE_SCANNER,
        ProfileScreenItem.PROFILE_SCREEN_NOTICES_PRIVACY_POLICY,
        ProfileScreenItem.PROFILE_SCREEN_NOTICES_TERMS_OF_USE
    )
    /**
     * Takes every ProfileLinkType in declaration order. A new enum entry shows up here unchanged,
     * and reordering the enum reorders the links.
     */
    val profileScreenClickableTextLinksSection = ProfileLinkType.entries.toList()
    val profileScreenAppSettingsSection = listOf(
        ProfileScreenItem.PROFILE_SCREEN_REMEMBER_THIS_DEVICE,
        ProfileScreenItem.PROFILE_SCREEN_CHANGE_SECURITY_SETTINGS,
        ProfileScreenItem.PROFILE_SCREEN_NOTIFICATIONS,
        ProfileScreenItem.PROFILE_SCREEN_ABOUT_US
    )

    sealed class ProfileEvent : UiEvent {
        data object LoadingState : ProfileEvent()
        data class BiometricsState(val isBiometricsEnabled: Boolean) : ProfileEvent()
        data class CipherState(val cipher: Cipher) : ProfileEvent()
        data object EmptyState : ProfileEvent()
        data object FlagState : ProfileEvent()
        data object TimerState : ProfileEvent()
        data object PendingState : ProfileEvent()
        data object DependentsClicked : ProfileEvent()
        data object BeneficiariesClicked : ProfileEvent()
        data object LinkedAccountsClicked : ProfileEvent()
        data object ManageCardsClicked : ProfileEvent()
        data object HsaInterestRateClicked : ProfileEvent()
        // Reviewable agreements are also Agreement.SignedAgreement. State keeps them in
        // reviewableAgreements, apart from signedAgreements.
        data class ReviewableAgreementState(val agreement: Agreement.SignedAgreement) : ProfileEvent()
        data class SignedAgreementState(val agreement: Agreement.SignedAgreement) : ProfileEvent()
        data object TaxFormsClicked : ProfileEvent()
        data object ClosedState : ProfileEvent()
        data object VerifyingState : ProfileEvent()
        data object ResendState : ProfileEvent()
        data object QueuedState : ProfileEvent()
        data class RememberDeviceToggled(val isEnabled: Boolean) : ProfileEvent()

        /** The personal-details cards' events (`ProfileContent`); the hub view model handles none of them. */
        sealed class PersonalDetailsEvent : ProfileEvent()
        // Declared beside PersonalDetailsEvent rather than inside it. It is therefore named
        // ProfileEvent.BackPressed, yet is still a PersonalDetailsEvent, and so are the eight
        // below.
        data object BackPressed : PersonalDetailsEvent()
        data class EditMemberNamePressed(val name: String) : PersonalDetailsEvent()
        data object EditEmailPressed : PersonalDetailsEvent()
        data object EditPhonePressed : PersonalDetailsEvent()
        data object EditAddressPressed : PersonalDetailsEvent()
        data object EditEmailDismissClicked : PersonalDetailsEvent()
        data object EditEmailContactUsClicked : PersonalDetailsEvent()
        data object EditPhoneDismissClicked : PersonalDetailsEvent()
        data object EditPhoneContactUsClicked : PersonalDetailsEvent()

        // Unlike PersonalDetailsEvent, these subtypes and the ProfileDialog ones are nested, so
        // they are named through their parent, e.g. ProfileEvent.ProfileUiEvents.RetryEvent.
        sealed class ProfileUiEvents : ProfileEvent() {
            data object ResumeEvent : ProfileUiEvents()
            data object ScreenReady : ProfileUiEvents()
            data object FeedbackClicked : ProfileUiEvents()
            data object RetryEvent : ProfileUiEvents()
        }

        sealed class ProfileDialog : ProfileEvent() {
            data object InfoDialog : ProfileDialog()
            data object ConfirmDialog : ProfileDialog()
            data object WarningDialog : ProfileDialog()
            data object CancelDialog : ProfileDialog()
        }
    }

    /**
     * Only the last four fields have defaults. All the others must be passed when the state is
     * first built.
     */
    data class ProfileState(
        val fullName: String,
        val firstName: String,
        val lastName: String,
        val email: String,
        val phoneNumber: String,
        val addressLine1: String,
        val addressLine2: String,
        val city: String,
        val state: String,
        val zipCode: String,
        val contactDetail: String,
        val isDeviceBiometricsAvailable: Boolean,
        val cipherSaved: Boolean,
        val empty: Boolean,
        val timer: Boolean,
        val biometricsEnabled: Boolean,
        val cipher: Cipher?,
        val isLoggedInWithPassword: Boolean,
        val rememberThisDeviceEnabled: Boolean,
        val isRememberUsernameEnabled: Boolean,
        val noticesSection: List<ProfileScreenItem>,
        val clickableTextLinkSection: List<ProfileLinkType>,
        val appSettingsSection: List<ProfileScreenItem>,
        val isBarcodeEnabled: Boolean,
        val loading: Boolean,
        val agreementsError: Boolean,
        val modal: String?,
        val statusVerifying: String,
        val emailVerified: Boolean,
        val isUserLoggedInUsingPasskey: Boolean,
        val resendEmailCooldown: Long,
        val resendEmailCooldownActive: Boolean,
        val phoneOtpCooldown: Long,
        val phoneOtpCooldownActive: Boolean,
        val isInfoDialogVisible: Boolean,
        val isWarningDialogVisible: Boolean,
        val isEditingProfileEnabled: Boolean,
        val signedAgreements: List<Agreement.SignedAgreement> = emptyList(),
        val reviewableAgreements: List<Agreement.SignedAgreement> = emptyList(),
        val showEditingEmailUnavailableDialog: Boolean = false,
        val showEditingPhoneUnavailableDialog: Boolean = false
    ) : UiState {
        // The hub header's names for the phone and whether the member signed in with a passkey.
        val phone: String get() = phoneNumber
        // As body properties, phone and passkeySet are left out of equals, copy and componentN.
        // They always read the constructor fields behind them.
        val passkeySet: Boolean get() = isUserLoggedInUsingPasskey
    }

    /**
     * A UiEffect despite the name NavigationEvent. Every effect it holds is a NavigationAction,
     * and only OpenUrl carries data.
     */
    sealed class NavigationEvent : UiEffect {
        sealed class NavigationAction : NavigationEvent() {
            data class OpenUrl(val url: String) : NavigationAction()
            data object ShowHelp : NavigationAction()
            data object ShowSecondaryAction : NavigationAction()
            data object ShowInterestRate : NavigationAction()
            data object ShowMfaSetup : NavigationAction()
            data object ShowCards : NavigationAction()
            data object ShowLogin : NavigationAction()
            data object ShowAuthorizedUsers : NavigationAction()
            data object ShowAgreements : NavigationAction()
            data object ShowNotices : NavigationAction()
            data object ShowStatements : NavigationAction()
            data object ShowDependents : NavigationAction()
            data object ShowSettings : NavigationAction()
            data object ShowBeneficiaries : NavigationAction()
            data object ShowProfile : NavigationAction()
        }
    }
}
