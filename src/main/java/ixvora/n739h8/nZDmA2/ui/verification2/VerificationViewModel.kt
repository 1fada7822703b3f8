package ixvora.n739h8.nZDmA2.ui.verification2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.library.android.data.api.account.mfa.model.AnswerChoice
import app.main.core.feature.onlineid.data.remote.model.Question
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepository
import ixvora.n739h8.nZDmA2.hFsRY6.login.VerificationUseCase
import app.ui.contract.MviViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

/**
 * ViewModel for the KBA verification question screen.
 *
 * Flow:
 * 1. Accept disclaimer and load KBA questions from API on init
 * 2. User answers questions one by one
 * 3. Submit all answers → validate
 * 4. Success → navigate based on KBA flow origin
 */
class VerificationViewModel(
    private val verificationRepository: VerificationUseCase,
    private val loginRepository: LoginRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<NavContract.Event, NavContract.ViewState, NavContract.Effect>(
    analytics = analytics,
    savedStateHandle = savedStateHandle,
) {

    // region Initialization

    init {
        // Show loading indicator while fetching questions
        setState { copy(isLoading = true) }

        // Remember whether KBA was launched from the FTL flow
        setState { copy(isKbaFromFTL = loginRepository.getIsKbaFromFTL()) }

        // Reset the KBA launch flag
        loginRepository.setKBALaunchFlow(false)

        // Accept disclaimer and fetch questions from the API
        viewModelScope.launch {
            when (val result = verificationRepository.acceptDisclaimerAndGetQuestions()) {

                is ApiResult.ApiSuccess -> {
                    val response = result.data
                    setState { copy(isLoading = false) }

                    // Check if profile is locked
                    if (response.challengeLocked == true || response.isLocked == true) {
                        // A locked profile takes priority over the questions, and the questions
                        // are never put into state in this case.
                        emitLockedEffect()
                        return@launch
                    }

                    // Populate questions or show error if empty
                    val questions = response.questions
                    // Both a null and an empty question list end up in the error state, since the
                    // screen has nothing to show.
                    if (!questions.isNullOrEmpty()) {
                        setState {
                            copy(questions = questions.map { it.toQuestionState() })
                        }
                    } else {
                        setState { copy(hasError = true) }
                    }
                }

                is ApiResult.ApiFailure -> {
                    setState { copy(isLoading = false, hasError = true) }
                }
            }
        }
    }

    // endregion

    // region Event Handling

    override fun handleEvents(event: NavContract.Event) {
        when (event) {
            is NavContract.Event.ChoiceSelected -> toggleChoice(event.id)
            NavContract.Event.NextClicked -> onNext()
            NavContract.Event.PreviousClicked -> setEffect {
                NavContract.Effect.NavAction.RouteAction(StringDecoder.decode("YFs0Z"))
            }
            NavContract.Event.CancelClicked -> setEffect {
                NavContract.Effect.NavAction.RouteAction(StringDecoder.decode("YFs00"))
            }
            NavContract.Event.BackClicked -> setState { copy(showCancelDialog = true) }
            NavContract.Event.CancelDialogDismissed -> setState { copy(showCancelDialog = false) }
            NavContract.Event.CancelDialogConfirmed -> {
                setState { copy(showCancelDialog = false) }
                setEffect { NavContract.Effect.NavAction.ExitAction }
            }
        }
    }

    // endregion

    // region Choice Selection

    /**
     * Handles choice toggling based on question type:
     * - SINGLE_CHOICE: replaces selection (only one answer allowed)
     * - other types: toggles selection (multiple answers allowed)
     */
    private fun toggleChoice(id: Long) {
        val state = viewState.value
        // Indexes questions directly, so this relies on questions being non-empty; a choice event
        // while the list is empty or still loading would throw.
        if (state.questions[state.currentQuestionIndex].type == NavContract.QuestionType.SINGLE_CHOICE) {
            // Radio button behavior — only one choice at a time
            setState { copy(selectedChoices = listOf(id)) }
        } else if (state.selectedChoices.contains(id)) {
            // Checkbox behavior — toggle the choice in/out of the list
            setState { copy(selectedChoices = selectedChoices.filter { it != id }) }
        } else {
            // Builds the new list from the snapshot taken above rather than from the state inside
            // the lambda, so it depends on no other update landing between the read and this
            // write.
            setState { copy(selectedChoices = state.selectedChoices.toMutableList().apply { add(id) }) }
        }

        // Enable/disable next button based on whether at least one choice is selected
        setState { copy(canSubmit = selectedChoices.isNotEmpty()) }
    }

    // endregion

    // region Question Navigation

    /**
     * Saves current selections and moves to the next question.
     * On the last question, also submits all answers.
     */
    private fun onNext() {
        val state = viewState.value

        // Save selections and advance to next question
        advanceQuestion()

        // Last question reached — submit all answers to the API
        if (state.currentQuestionIndex == state.questions.size - 1) {
            // The check reads the state captured before advanceQuestion ran, so it sees the index
            // of the question just answered; at the last index advanceQuestion leaves the index
            // clamped there, so checking afterwards could not tell the last question from the one
            // before it.
            submitAnswers()
        }
    }

    /**
     * Saves current question's selections and advances to next question.
     */
    private fun advanceQuestion() {
        val state = viewState.value
        val currentId = state.questions[state.currentQuestionIndex].questionId
        val lastIndex = state.questions.size - 1

        setState {
            // Save current selections back to the questions list
            val updated = questions.map { q ->
                if (currentId == q.questionId) q.copy(selectedChoices = state.selectedChoices)
                else q
            }

            copy(
                questions = updated,
                currentQuestionIndex = (currentQuestionIndex + 1).coerceAtMost(lastIndex),
                selectedChoices = emptyList(),
                canSubmit = false,
            )
        }
    }

    // endregion

    // region Submit Answers

    /**
     * Submits all answered questions to the API for validation.
     * On success, navigates to the appropriate screen based on KBA origin.
     */
    private fun submitAnswers() {
        val state = viewState.value
        setState { copy(isLoading = true) }

        viewModelScope.launch {
            // Built from the snapshot taken before the loading flag was set; this runs right after
            // advanceQuestion has written the final selections, so the last question's answers are
            // included.
            val answerList = state.questions.map {
                AnswerChoice(
                    questionId = it.questionId,
                    choiceId = it.selectedChoices.first(),
                )
            }

            when (val result = verificationRepository.validateQuestionResponses(answers = answerList)) {

                is ApiResult.ApiSuccess -> {
                    val response = result.data

                    // Check if profile is locked after submission
                    when {
                        // Locking is checked before success, so a response flagged both locked and
                        // successful still leads to the locked route.
                        response.challengeLocked == true || response.isLocked == true -> {
                            emitLockedEffect()
                        }

                        response.success == true -> {
                            // Check viewState again for KBA origin
                            if (viewState.value.isKbaFromFTL) emitKbaEffect()
                            else emitVerifiedEffect()
                        }

                        else -> emitLockedEffect()
                    }

                    // Loading is cleared only after the effect is emitted, so the indicator stays
                    // up until navigation has been requested.
                    setState { copy(isLoading = false) }
                }

                is ApiResult.ApiFailure -> {
                    setState { copy(isLoading = false, hasError = true) }
                }
            }
        }
    }

    // endregion

    // region Effect Helpers

    /**
     * Emits the effect for a successful verification.
     */
    private fun emitVerifiedEffect() {
        setEffect { NavContract.Effect.NavAction.HomeAction }
    }

    /**
     * Emits the effect for a successful verification in the KBA flow.
     */
    private fun emitKbaEffect() {
        setEffect { NavContract.Effect.NavAction.ProfileAction }
    }

    /**
     * Emits the effect used when challengeLocked or isLocked is true,
     * or when validation does not succeed.
     */
    private fun emitLockedEffect() {
        setEffect {
            NavContract.Effect.NavAction.SettingsAction
        }
    }

    // endregion

    // region Mapping

    /**
     * Maps API [Question] model to UI [QuestionState] model.
     */
    private fun Question.toQuestionState() = NavContract.QuestionState(
        questionId = questionId ?: 0L,
        type = NavContract.QuestionType.SINGLE_CHOICE,
        questionText = questionText ?: StringDecoder.decode("YFs0Y"),
        helpText = helpText ?: StringDecoder.decode("YFs0Y"),
        choices = choices.map {
            NavContract.ChoiceState(
                id = it.choiceId ?: 0L,
                displayText = it.choiceText ?: StringDecoder.decode("YFs0Y"),
            )
        },
        selectedChoices = emptyList(),
    )

    // endregion

    // region Initial State

    /**
     * Returns the initial state for this screen.
     */
    override fun setInitialState() = NavContract.ViewState(
        isLoading = false,
        showCancelDialog = false,
        questions = emptyList(),
        currentQuestionIndex = 0,
        selectedChoices = emptyList(),
        canSubmit = false,
        hasError = false,
    )

    // endregion
}
