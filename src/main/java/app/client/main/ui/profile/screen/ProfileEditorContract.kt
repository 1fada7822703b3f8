package app.client.main.ui.profile.screen

import android.content.Context
import android.content.res.Resources
import app.ui.contract.UiEvent
import app.ui.contract.UiState

// Written from the profile editor's pieces in ProfileScreenKt.kt (the name, family name, birthday,
// gender, phone and e-mail editor): its events, screen types, details and states, with the members
// those pieces read. ProfileViewModel handles the events.

/** What the editor sends. */
sealed interface ProfileEvent : UiEvent

sealed class ProfileUiEvents : ProfileEvent {
    /** The edited details become the screen's details, unchecked and unsaved. */
    data class UpdateUserStates(val details: UserProfileDetails) : ProfileUiEvents()

    /** A tap on the resend link outside the cool-down: the code goes again to the number being verified. */
    data object ResumeEvent : ProfileUiEvents()

    sealed class ProfileRequest : ProfileUiEvents() {
        /** Save: the names are checked, with the texts of [context]'s resources, before the details are kept. */
        data class UpdateUserProfile(
            val details: UserProfileDetails,
            val context: Context,
            val resources: Resources,
        ) : ProfileRequest()
    }

    sealed class EmailRequest : ProfileUiEvents() {
        /** Sends the confirmation e-mail to the member's new, unconfirmed address again. */
        @Suppress("ClassName")
        class sendEmailRequest : EmailRequest()
    }

    /** What the editor shows over its screen. */
    sealed class ProfileDialog : ProfileUiEvents() {
        data class ToastMessageEvent(val message: String) : ProfileDialog()
        data object InfoDialog : ProfileDialog()

        sealed class ProfileDataDialog : ProfileDialog() {
            data object BirthDayDialog : ProfileDataDialog()
            data class SaveSuccessfulDialog(
                val screenType: ProfileDataScreenTypeEnums?,
                val details: UserProfileDetails,
                val isError: Boolean,
            ) : ProfileDataDialog()
        }
    }
}

/** The editor's screens, one a detail; [value] names the detail in a message. */
enum class ProfileDataScreenTypeEnums(val value: String) {
    ProfileDataNameScreen("name"),
    ProfileDataFamilyScreen("family name"),
    ProfileDataPhoneScreen("phone"),
    ProfileDataBirthdayScreen("birthday"),
    ProfileDataGenderScreen("gender"),
    ProfileDataEmailScreen("email"),
}

/** The member's details as the editor shows and edits them; [profileDataScreenTypeEnums] is the screen editing them. */
data class UserProfileDetails(
    val firstName: String? = null,
    val familyName: String? = null,
    val birthDate: String? = null,
    val email: String? = null,
    val phoneNumber: String? = null,
    val genderTypeEnum: String? = null,
    val genderTypeRemoveFilter: String? = null,
    val profileDataScreenTypeEnums: ProfileDataScreenTypeEnums? = null,
)

/** ProfileViewModel's state. A shown dialog is not kept across a restored state. */
data class ProfileUiState(
    val userProfileDetails: UserProfileDetails = UserProfileDetails(),
    val profileDataError: String? = null,
    @Transient val dialog: ProfileUiEvents.ProfileDialog? = null,
    val isLoading: Boolean = false,
    val isVerificationCodeSent: Boolean = false,
    val isEmailRequestSent: Boolean = false,
    val isServiceError: Boolean = false,
) : UiState {
    /** Whether the names pass their checks; [withErrors] gives the checks' texts through [setProfileDataError]. */
    fun validateCruciaFields(withErrors: ProfileUiState.() -> ProfileUiState): Boolean = withErrors().profileDataError == null

    /**
     * This state with the text of the first name check that fails as [profileDataError]: both names filled
     * ([emptyText]), then letters only (and spaces between them) in the name and in the family name.
     */
    fun setProfileDataError(emptyText: String, nameLettersText: String, familyNameLettersText: String): ProfileUiState {
        val name = userProfileDetails.firstName.orEmpty().trim()
        val family = userProfileDetails.familyName.orEmpty().trim()
        fun lettersOnly(text: String) = text.all { it.isLetter() || it == ' ' }
        return copy(
            profileDataError = when {
                name.isEmpty() || family.isEmpty() -> emptyText
                !lettersOnly(name) -> nameLettersText
                !lettersOnly(family) -> familyNameLettersText
                else -> null
            }
        )
    }
}

/** The editor screen's state: the saved state, the details being edited and the resend link's timer. */
data class ProfileState(
    val profileUiState: ProfileUiState = ProfileUiState(),
    val editProfileDetails: UserProfileDetails = profileUiState.userProfileDetails,
    val phoneNumber: String = "",
    val fromLoginPhoneNumber: String = "",
    val isResendVerificationTimerCoolDown: Boolean = false,
    val isTimerRunning: Boolean = false,
    val timerSecondValue: Int = 0,
)
