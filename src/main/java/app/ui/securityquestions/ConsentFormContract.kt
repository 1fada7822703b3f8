package app.ui.securityquestions

import androidx.annotation.StringRes
import app.ui.bottomnav6.MemberFlow
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import ixvora.n739h8.nZDmA2.R

/**
 * Changing the security question: the question list and picker, the answer typed twice, the
 * account password that authorises the change, and where the screen was opened from.
 */
object ConsentFormContract {

    /**
     * Inputs from the screen. LaunchParamsEvent may carry null, which matches the state's nullable
     * launchParams.
     */
    sealed class Event : UiEvent {
        object BackClickedEvent : Event()
        data class LaunchParamsEvent(val launchParams: MemberFlow?) : Event()
        object ChangeQuestionPressed : Event()
        object SavePressed : Event()
        data class SecurityAnswerChanged(val input: String) : Event()
        data class ConfirmAnswerChanged(val input: String) : Event()
        data class AccountPasswordChanged(val input: String) : Event()
        /**
         * Carries a position in securityQuestions, not the question text.
         */
        data class QuestionSelected(val index: Int) : Event()
    }

    /**
     * The errors are string resources; null means the field has no error.
     */
    data class SecurityQuestionState(
        val securityQuestions: List<String>,
        val currentSecurityQuestion: String?,
        val selectedSecurityQuestionIndex: Int,
        val isLoading: Boolean = false,
        val showGenericError: Boolean = false,
        val showUpdateSuccessMessage: Boolean = false,
        val isShowSecurityQuestionsScreen: Boolean = false,
        val launchParams: MemberFlow? = null,
        val securityQuestionAnswer: String = "",
        val securityQuestionConfirmAnswer: String = "",
        val accountPassword: String = "",
        @StringRes val answerError: Int? = null,
        @StringRes val confirmAnswerError: Int? = null,
        @StringRes val errorMessage: Int? = null,
        val submitEnabled: Boolean = false,
    ) : UiState

    /**
     * Effects sit under one more sealed level, so a when over Effect ends in EffectType; its three
     * objects are the only effects.
     */
    sealed class Effect : UiEffect {
        sealed class EffectType : Effect() {
            object ClearDataEffect : EffectType()
            object NavigateHomeEffect : EffectType()
            object ShowUpdateSuccessEffect : EffectType()
        }
    }

    /**
     * Each answer rule names its message resource. The resource id, not the enum, is what
     * answerError and confirmAnswerError hold.
     */
    enum class AnswerError(@StringRes val errorMessage: Int) {
        INPUT_ANSWER_ERROR_INVALID_CHARACTERS(R.string.security_questions_error_invalid_characters),
        INPUT_ANSWER_ERROR_CHARACTERS_LESSER_THAN_REQUIRED(R.string.security_questions_error_min_length),
        INPUT_ANSWER_ERROR_ANSWER_SHOULD_MATCH(R.string.security_questions_error_answers_must_match),
    }

    /**
     * Password errors, stored in errorMessage as resource ids; an empty password and a wrong one
     * get separate messages.
     */
    enum class ErrorMessage(@StringRes val errorMessage: Int) {
        INPUT_ERROR_PASSWORD_REQUIRED(R.string.password_empty_error),
        INPUT_ERROR_INCORRECT_PASSWORD(R.string.security_questions_error_incorrect_password),
    }
}
