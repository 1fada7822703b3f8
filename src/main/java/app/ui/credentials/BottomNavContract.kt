package app.ui.credentials

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * The enrolment credentials step: the user name, password and security question the member
 * enters, what the form shows about them, and where the step leads once they are saved.
 */
object BottomNavContract {
    /**
     * Every field starts blank, so a new form has nothing filled in and no question chosen.
     */
    data class CredentialsUi(
        val username: String = "",
        val password: String = "",
        val confirmationPassword: String = "",
        val selectedSecurityQuestion: String = "",
        val answerSecurityQuestion: String = "",
    )

    /**
     * The state keeps this as nullable: null means the password shows no error, and a value says
     * which of the two errors to show.
     */
    enum class PasswordError { STRUCTURE_ISSUE, CONTAINS_FORBIDDEN_SUBSTRINGS }

    /**
     * The getters below are not stored, so copy and equals ignore them. Set hasError, isDismissed
     * and the other backing fields instead.
     */
    data class BottomNavState(
        val isLoading: Boolean,
        val isDismissed: Boolean,
        val hasError: Boolean,
        val memberCredentialsUI: CredentialsUi,
        val securityQuestions: List<String>,
        val showExpandedSecurityQuestions: Boolean,
        val showUsernameError: Boolean,
        val showNotAvailableUsernameError: Boolean,
        val passwordError: PasswordError?,
        val showConfirmationPasswordError: Boolean,
        val showAnswerError: Boolean,
        val showSecurityQuestionError: Boolean,
        val isSubmitEnabled: Boolean,
        val isUsernameAvailable: Boolean,
    ) : UiState {
        /** The form's names for the same fields (CredentialsScreen). */
        val isServiceUnavailable: Boolean get() = hasError
        val showCancelSetupDialog: Boolean get() = isDismissed
        val showAnswerSecurityQuestionError: Boolean get() = showAnswerError
        val availableSecurityQuestions: List<String> get() = securityQuestions
        val showUsernameAvailableMessage: Boolean get() = isUsernameAvailable
        val createCredentialsButtonState: Boolean get() = isSubmitEnabled
    }

    sealed interface BottomNavEvent : UiEvent {
        data object Dismissed : BottomNavEvent
        data object ClearError : BottomNavEvent
        data class UsernameEdited(val username: String) : BottomNavEvent
        data class UsernameSubmitted(val username: String) : BottomNavEvent
        data class PasswordEdited(val password: String) : BottomNavEvent
        data class ConfirmPasswordEdited(val password: String) : BottomNavEvent
        /**
         * ConfirmPasswordEdited and ConfirmationEdited both carry the confirmation password's
         * text.
         */
        data class ConfirmationEdited(val confirmationPassword: String) : BottomNavEvent
        data class ContinueClicked(val confirmationPassword: String) : BottomNavEvent
        data object ToggleSecurityQuestions : BottomNavEvent
        data class SecurityQuestionSelected(val securityQuestion: String) : BottomNavEvent
        data class SecurityQuestionEdited(val securityQuestion: String) : BottomNavEvent
        data class AnswerEdited(val answer: String) : BottomNavEvent
        data class AnswerSubmitted(val answer: String) : BottomNavEvent
        data object Submit : BottomNavEvent
        data object BackClicked : BottomNavEvent
        data object CloseClicked : BottomNavEvent

        /**
         * This is a getter that returns the same object, not a separate case. A `when` must match
         * ToggleSecurityQuestions to handle it.
         */
        companion object {
            /** The form's name for the question list's open/close toggle. */
            val SecurityQuestionDismissed: BottomNavEvent get() = ToggleSecurityQuestions
        }
    }

    /**
     * BottomNavEffectKind is the only branch, so Dismiss and NavigateBack are every effect.
     */
    sealed interface BottomNavEffect : UiEffect {
        sealed interface BottomNavEffectKind : BottomNavEffect {
            data object Dismiss : BottomNavEffectKind
            data object NavigateBack : BottomNavEffectKind
        }
    }
}
