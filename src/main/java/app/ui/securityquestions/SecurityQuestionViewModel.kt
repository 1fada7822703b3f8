/*
 * Drives a screen where the user picks a security question, types and confirms an answer plus the
 * account password, and submits them. UI events enter through handleEvents; each handler updates
 * state and then recomputes submitEnabled, and navigation goes out as one-off effects. The state
 * switches between a question picker and an answer form through isShowSecurityQuestionsScreen,
 * which decides what submit and back do. What happens on back and after a successful update
 * depends on launchParams, so LaunchParamsEvent must arrive first for those paths to do anything.
 */
package app.ui.securityquestions

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.ui.contract.BaseViewModel
import app.ui.securityquestions.ConsentFormContract.AnswerError
import app.ui.securityquestions.ConsentFormContract.ErrorMessage
import app.ui.securityquestions.ConsentFormContract.Effect as SecurityQuestionEffect
import app.ui.securityquestions.ConsentFormContract.Event as SecurityQuestionEvent
import app.ui.securityquestions.ConsentFormContract.SecurityQuestionState
import app.ui.bottomnav6.LaunchFlow
import app.ui.bottomnav6.MemberFlow
import app.client.core.domain.login.LoginFlow as Defaults
import accounts.AccountsProvider
import com.fenrolor.app.domain.appdata.AppDataCleaner
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiError
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiSuccess
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult.ApiFailure
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.RecoveryCredentials
import runtime.strings.StringDecoder
import kotlin.text.Regex
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SecurityQuestionViewModel(
    private val accountUseCase: AccountsProvider,
    private val appDataUseCase: AppDataCleaner,
    private val loginUseCase: Defaults,
    analytics: Analytics, savedStateHandle: SavedStateHandle
) :
    BaseViewModel<SecurityQuestionEvent, SecurityQuestionState, SecurityQuestionEffect>(analytics, savedStateHandle = savedStateHandle) {

    init {
        // The question list is fetched once, when the view model is created; every later screen
        // reads it from securityQuestions.
        viewModelScope.launch {
            setState { copy(isLoading = true) }
            // Only success and failure change state; any other result type leaves isLoading set to
            // true.
            when (val result = accountUseCase.getAccountTypes()) {
                is ApiSuccess -> setState { copy(securityQuestions = result.data, isLoading = false) }
                is ApiFailure -> setState { copy(isLoading = false, showGenericError = true) }
                else -> Unit
            }
        }
    }

    override fun setInitialState(): SecurityQuestionState {
        return SecurityQuestionState(
            securityQuestions = emptyList(),
            currentSecurityQuestion = null,
            selectedSecurityQuestionIndex = -1
        )
    }

    override fun handleEvents(event: SecurityQuestionEvent) {
        when (event) {
            is SecurityQuestionEvent.BackClickedEvent -> onBackClicked()
            is SecurityQuestionEvent.LaunchParamsEvent -> setLaunchParams(event.launchParams)
            is SecurityQuestionEvent.ChangeQuestionPressed -> {
                onEditSecurityQuestion()
            }
            is SecurityQuestionEvent.SavePressed -> onSubmitClicked()
            is SecurityQuestionEvent.ConfirmAnswerChanged -> onConfirmAnswerChanged(event.input)
            is SecurityQuestionEvent.AccountPasswordChanged -> onPasswordChanged(event.input)
            is SecurityQuestionEvent.SecurityAnswerChanged -> onSecurityAnswerChanged(event.input)
            is SecurityQuestionEvent.QuestionSelected -> onQuestionSelected(event.index)
        }
    }

    private fun onBackClicked() {
        // On the picker, back only returns to the answer form; on the form, it leaves through the
        // launch-flow logic.
        if (!viewState.value.isShowSecurityQuestionsScreen)
            navigateBack()
        else {
            setState {
                copy(isShowSecurityQuestionsScreen = false)
            }
        }
    }

    private fun setLaunchParams(launchFlow: MemberFlow?) {
        setState { copy(launchParams = launchFlow) }
    }

    private fun onEditSecurityQuestion() {
        setState {
            copy(
                answerError = null, confirmAnswerError = null, errorMessage = null,
                isShowSecurityQuestionsScreen = true,
                showGenericError = false, selectedSecurityQuestionIndex =
                if (viewState.value.currentSecurityQuestion?.isNotEmpty() == true)
                    viewState.value.securityQuestions.indexOf(viewState.value.currentSecurityQuestion)
                else -1
            )
        }
        // Must run after the state switch, because submitEnabled is computed by the picker rule
        // while isShowSecurityQuestionsScreen is true.
        updateSubmitEnabled()
    }

    private fun onSubmitClicked() {
        if (viewState.value.isShowSecurityQuestionsScreen) {
            // The index check comes first so that && skips the list lookup when nothing is
            // selected. Example: current "A", list [A, B], selected 1 gives true; selecting 0
            // again gives false, and the picker just closes.
            applySecurityQuestionChange(viewState.value.selectedSecurityQuestionIndex >= 0 && viewState.value.currentSecurityQuestion != viewState.value.securityQuestions[viewState.value.selectedSecurityQuestionIndex])
        } else {
            submitSecurityQuestion()
        }
        // Applying a question closes the picker, so this recomputes submitEnabled with the form
        // rule.
        updateSubmitEnabled()
    }

    private fun onConfirmAnswerChanged(value: String) {
        setState { copy(securityQuestionConfirmAnswer = value) }
        // The confirm value is checked against the main answer as it is now; later edits to the
        // main answer do not recheck it.
        validateConfirmAnswer()
        updateSubmitEnabled()
    }

    private fun onPasswordChanged(value: String) {
        // errorMessage is cleared here because validatePassword only ever sets it and never resets
        // it.
        setState { copy(accountPassword = value, errorMessage = null) }
        validatePassword()
        updateSubmitEnabled()
    }

    private fun onSecurityAnswerChanged(value: String) {
        setState { copy(securityQuestionAnswer = value) }
        validateSecurityAnswer()
        updateSubmitEnabled()
    }

    private fun onQuestionSelected(index: Int) {
        setState { copy(selectedSecurityQuestionIndex = index) }
        updateSubmitEnabled()
    }

    private fun validateSecurityAnswer(): Boolean {
        val answerError = viewState.value.securityQuestionAnswer.let { answer ->
            when {
                // The character check comes before the length check, so a short answer with a
                // disallowed character reports the character error.
                ANSWER_MATCHER_REGEX.containsMatchIn(answer) -> AnswerError.INPUT_ANSWER_ERROR_INVALID_CHARACTERS.errorMessage
                // Example: "abc" has length 3, below the minimum of 4, so it fails; "abcd" passes.
                answer.length < SECURITY_ANSWER_MIN_LENGTH -> AnswerError.INPUT_ANSWER_ERROR_CHARACTERS_LESSER_THAN_REQUIRED.errorMessage
                else -> null
            }
        }
        setState { copy(answerError = answerError) }
        return answerError == null
    }

    private fun validateConfirmAnswer(): Boolean {
        val answer = viewState.value.securityQuestionConfirmAnswer
        val confirmAnswerError = when {
            ANSWER_MATCHER_REGEX.containsMatchIn(answer) -> AnswerError.INPUT_ANSWER_ERROR_INVALID_CHARACTERS.errorMessage
            answer.length < SECURITY_ANSWER_MIN_LENGTH -> AnswerError.INPUT_ANSWER_ERROR_CHARACTERS_LESSER_THAN_REQUIRED.errorMessage
            // The match check runs last, so a confirm value that is too short reports length
            // rather than a mismatch.
            answer != viewState.value.securityQuestionAnswer -> AnswerError.INPUT_ANSWER_ERROR_ANSWER_SHOULD_MATCH.errorMessage
            else -> null
        }
        setState { copy(confirmAnswerError = confirmAnswerError) }
        return confirmAnswerError == null
    }

    private fun validatePassword(): Boolean {
        if (viewState.value.accountPassword.isEmpty()) {
            setState { copy(errorMessage = ErrorMessage.INPUT_ERROR_PASSWORD_REQUIRED.errorMessage) }
            return false
        }
        return true
    }

    private fun updateSubmitEnabled() {
        val isEnabled =
            if (viewState.value.isShowSecurityQuestionsScreen)
                // On the picker, only a selection is needed; on the form, a question, both answers
                // and the password must all be non-empty.
                viewState.value.selectedSecurityQuestionIndex >= 0
            else
                !(viewState.value.currentSecurityQuestion.isNullOrEmpty() || viewState.value.securityQuestionAnswer.isEmpty() || viewState.value.securityQuestionConfirmAnswer.isEmpty() || viewState.value.accountPassword.isEmpty())


        setState { copy(submitEnabled = isEnabled) }
    }

    private fun prepareLaunchFlow() {
        // The question and selection are reset after a successful update, so submit stays disabled
        // until a new question is chosen.
        setState {
            copy(
                currentSecurityQuestion = null, errorMessage = null,
                selectedSecurityQuestionIndex = -1, submitEnabled = false
            )
        }
        viewState.value.launchParams?.let {
            when (it.flow) {
                // For login launches, isLoading stays true while finalizeLogin runs; other flows
                // stop loading and show the success message.
                LaunchFlow.FROM_LOGIN -> viewModelScope.launch { loadSecurityQuestions() }
                else -> setState { copy(isLoading = false, showUpdateSuccessMessage = true) }
            }
        }
    }

    private fun clearAppDataIfNotUpdated() {
        // Once the success message is showing, back from a login launch does nothing here.
        if (!viewState.value.showUpdateSuccessMessage)
            clearAppDataAndNavigate()
    }

    private fun clearAppDataAndNavigate() {
        viewModelScope.launch {
            // The ClearDataEffect is sent only after clearAppData returns inside the same
            // coroutine.
            appDataUseCase.clearAppData()
            setEffect { SecurityQuestionEffect.EffectType.ClearDataEffect }
        }
    }

    private fun navigateToHome() {
        setEffect { SecurityQuestionEffect.EffectType.NavigateHomeEffect }
    }

    private fun navigateBack() {
        // With null launchParams, back on the form neither navigates nor clears data.
        viewState.value.launchParams?.let {
            when (it.flow) {
                LaunchFlow.FROM_LOGIN -> clearAppDataIfNotUpdated()
                else -> navigateToHome()
            }
        }
    }

    private fun loadSecurityQuestions() {
        viewModelScope.launch {
            setState { copy(isLoading = true) }
            // The login is completed after the answer was saved. Success hands navigation to the
            // UI through ShowUpdateSuccessEffect; failure shows the generic error for 3000 ms and
            // then clears app data.
            when (loginUseCase.finalizeLogin()) {
                is ApiSuccess -> {
                    setEffect { SecurityQuestionEffect.EffectType.ShowUpdateSuccessEffect }
                }
                is ApiFailure -> {
                    setState { copy(isLoading = false, showGenericError = true) }
                    delay(3000)
                    clearAppDataAndNavigate()
                }
                else -> Unit
            }
        }
    }

    private fun submitSecurityQuestion() {
        // Both answer validators run into vals before the if, so all three error fields update on
        // one press instead of stopping at the first failure.
        val isAnswerValid = validateSecurityAnswer()
        val areAnswersValid = validateConfirmAnswer() && isAnswerValid
        if (validatePassword() && areAnswersValid) {
            setState { copy(isLoading = true, showGenericError = false, showUpdateSuccessMessage = false) }
            viewModelScope.launch {
                // The values are read inside the coroutine, so edits made between the press and
                // the launch would be sent.
                val credentials = RecoveryCredentials(
                    viewState.value.currentSecurityQuestion, viewState.value.securityQuestionAnswer, viewState.value.accountPassword, viewState.value.launchParams?.memberId
                )
                when (val result = accountUseCase.updateSecurityQuestion(credentials)) {
                    is ApiSuccess -> {
                        prepareLaunchFlow()
                    }
                    is ApiFailure -> {
                        handleError(result.error)
                    }
                    else -> {}
                }
            }
        } else {
            // Validation failures leave their own field errors in place and only hide the spinner
            // and the generic error.
            setState { copy(isLoading = false, showGenericError = false) }
        }
    }

    private fun handleError(result: ApiError) {
        // 417 is treated as a rejected account password
        if (result.code == 417)
            // An incorrect password shows as an inline field error instead of the generic error
            // banner.
            setState { copy(errorMessage = ErrorMessage.INPUT_ERROR_INCORRECT_PASSWORD.errorMessage, isLoading = false) }
        else setState { copy(isLoading = false, showGenericError = true) }
    }

    private fun applySecurityQuestionChange(applyChange: Boolean) {
        setState {
            copy(currentSecurityQuestion = if (applyChange) {
                // When a change is applied, both answer fields are reset to the same decoded
                // constant, so answers typed for the earlier question are not kept.
                securityQuestions[viewState.value.selectedSecurityQuestionIndex]
            } else viewState.value.currentSecurityQuestion, securityQuestionAnswer = if (applyChange) StringDecoder.decode("YNu0R") else viewState.value.securityQuestionAnswer, securityQuestionConfirmAnswer = if (applyChange) StringDecoder.decode("YNu0R") else viewState.value.securityQuestionConfirmAnswer,
                isShowSecurityQuestionsScreen = false, selectedSecurityQuestionIndex = -1)
        }
    }

    companion object {
        /**
         * The length check is strict less-than, so exactly 4 characters is accepted.
         */
        const val SECURITY_ANSWER_MIN_LENGTH = 4
        val ANSWER_MATCHER_REGEX = Regex(StringDecoder.decode("YNu0A"))
    }

}
