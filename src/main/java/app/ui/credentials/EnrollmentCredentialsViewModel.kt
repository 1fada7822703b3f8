package app.ui.credentials

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.client.data.network.model.account.PasswordResetRequest
import app.client.data.network.model.account.StatusResponse
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import ixvora.n739h8.nZDmA2.hFsRY6.enrollment.EnrollmentRepository
import app.main.AccountTypes
import app.ui.contract.MviViewModel
import app.ui.credentials.BottomNavContract.BottomNavEffect
import app.ui.credentials.BottomNavContract.BottomNavEvent
import app.ui.credentials.BottomNavContract.BottomNavState
import app.ui.credentials.BottomNavContract.CredentialsUi
import app.ui.credentials.BottomNavContract.PasswordError
import kotlinx.coroutines.launch
import runtime.strings.StringDecoder

/**
 * ViewModel for the credentials enrollment screen.
 *
 * Handles user input validation, credential submission to the backend,
 * and security question management. Follows MVI architecture pattern.
 */
class EnrollmentCredentialsViewModel(
    internal val enrollmentUseCase: EnrollmentRepository,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : MviViewModel<BottomNavEvent, BottomNavState, BottomNavEffect>(
    analytics = analytics,
    savedStateHandle = savedStateHandle
) {

    /**
     * The regex is built once per ViewModel and reused by every isAnswerValid call.
     */
    private val validAnswerRegex = StringDecoder.decode("YN3g").toRegex()

    /** Sends an effect on behalf of the credentials sync that runs after a successful submit. */
    internal fun updateEffect(builder: () -> BottomNavEffect) = setEffect(builder)

    init {
        // Questions start loading as soon as the ViewModel is created, before any event arrives.
        loadSecurityQuestions()
    }

    override fun setInitialState(): BottomNavState = BottomNavState(
        isLoading = false,
        isDismissed = false,
        hasError = false,
        memberCredentialsUI = CredentialsUi(),
        securityQuestions = emptyList(),
        showExpandedSecurityQuestions = false,
        showUsernameError = false,
        showNotAvailableUsernameError = false,
        passwordError = null,
        showConfirmationPasswordError = false,
        showAnswerError = false,
        showSecurityQuestionError = false,
        isSubmitEnabled = false,
        isUsernameAvailable = false
    )

    override fun handleEvents(event: BottomNavEvent) {
        when (event) {
            // UI State Management
            BottomNavEvent.Dismissed -> {
                setState {
                    copy(isDismissed = true)
                }
            }

            // Error Handling
            BottomNavEvent.ClearError -> {
                setState {
                    copy(hasError = false)
                }
            }

            // Username Validation
            is BottomNavEvent.UsernameEdited -> {
                val username = event.username
                // The password is read from state before the update because the username edit does
                // not change it.
                val password = viewState.value.memberCredentialsUI.password
                setState {
                    copy(
                        memberCredentialsUI = this.memberCredentialsUI.copy(username = username),
                        showUsernameError = username.isEmpty(),
                        passwordError = when (passwordError) {
                            // Only a null or forbidden-substring error is recomputed against the
                            // new username. Any other error, such as STRUCTURE_ISSUE, is kept, so
                            // editing the username cannot clear it.
                            null, PasswordError.CONTAINS_FORBIDDEN_SUBSTRINGS -> {
                                if (containsPersonalInfo(password, username)) {
                                    PasswordError.CONTAINS_FORBIDDEN_SUBSTRINGS
                                } else {
                                    null
                                }
                            }

                            else -> passwordError
                        },
                        isUsernameAvailable = false
                    )
                }
                refreshSubmitState()
            }

            is BottomNavEvent.UsernameSubmitted -> {
                val username = event.username
                // The minimum of 6 characters matches the length rule in refreshSubmitState. A
                // shorter name shows the error without calling the backend.
                if (username.isEmpty() || username.length < 6) {
                    setState {
                        copy(showUsernameError = true)
                    }
                } else {
                    checkUsername(username)
                }
                refreshSubmitState()
            }

            // Password Validation
            is BottomNavEvent.PasswordEdited -> {
                setState {
                    copy(
                        memberCredentialsUI = memberCredentialsUI.copy(password = event.password),
                        passwordError = if (event.password.isEmpty()) {
                            // An empty password is marked STRUCTURE_ISSUE at once. A non-empty one
                            // is checked here by validatePassword.
                            PasswordError.STRUCTURE_ISSUE
                        } else {
                            validatePassword(event.password)
                        }
                    )
                }
                refreshSubmitState()
            }

            is BottomNavEvent.ConfirmPasswordEdited -> {
                setState {
                    // Only the resulting error is stored here; memberCredentialsUI is not changed
                    // by this event.
                    copy(passwordError = validatePassword(event.password))
                }

                // The mismatch error is only shown once a confirmation has been typed, so an empty
                // field is not flagged as a mismatch.
                if (viewState.value.memberCredentialsUI.confirmationPassword.isNotEmpty()) {
                    setState {
                        // arePasswordsValid re-runs validatePassword on both stored fields, so the
                        // result does not depend on the error set just above.
                        copy(showConfirmationPasswordError = !arePasswordsValid(viewState.value))
                    }
                }

                refreshSubmitState()
            }

            is BottomNavEvent.ConfirmationEdited -> {
                // Confirmation password edited
                setState {
                    copy(
                        memberCredentialsUI = memberCredentialsUI.copy(
                            confirmationPassword = event.confirmationPassword
                        ),
                        showConfirmationPasswordError = event.confirmationPassword.isEmpty()
                    )
                }
                refreshSubmitState()
            }

            is BottomNavEvent.ContinueClicked -> {
                // Continue clicked - validate passwords match
                setState {
                    copy(
                        showConfirmationPasswordError = !arePasswordsValid(viewState.value) && viewState.value.memberCredentialsUI.password.isNotEmpty()
                    )
                }
                refreshSubmitState()
            }

            // Security Questions
            BottomNavEvent.ToggleSecurityQuestions -> {
                // Toggle security questions panel
                setState {
                    // The toggle flips the current value, so two events restore the panel to its
                    // prior state.
                    copy(showExpandedSecurityQuestions = !showExpandedSecurityQuestions)
                }
            }

            is BottomNavEvent.SecurityQuestionSelected -> {
                // Security question selected
                setState {
                    copy(
                        memberCredentialsUI = memberCredentialsUI.copy(
                            selectedSecurityQuestion = event.securityQuestion
                        ),
                        showSecurityQuestionError = event.securityQuestion.isEmpty()
                    )
                }
                refreshSubmitState()
            }

            is BottomNavEvent.SecurityQuestionEdited -> {
                setState {
                    // Only the error flag changes; the selected question is kept as it is.
                    copy(showSecurityQuestionError = event.securityQuestion.isEmpty())
                }
                refreshSubmitState()
            }

            is BottomNavEvent.AnswerEdited -> {
                // Answer edited
                setState {
                    copy(
                        memberCredentialsUI = memberCredentialsUI.copy(
                            answerSecurityQuestion = event.answer
                        ),
                        showAnswerError = event.answer.isEmpty()
                    )
                }
                refreshSubmitState()
            }

            is BottomNavEvent.AnswerSubmitted -> {
                // Answer submitted - validate
                setState {
                    copy(showAnswerError = !isAnswerValid(event.answer))
                }
                refreshSubmitState()
            }

            // Navigation
            is BottomNavEvent.Submit -> {
                // Submit clicked
                submitCredentials()
            }

            BottomNavEvent.BackClicked -> {
                // Back clicked
                setState { copy(isDismissed = false) }
            }

            BottomNavEvent.CloseClicked -> {
                // Close clicked - navigate back
                setState { copy(isDismissed = false) }
                // Closing both resets isDismissed and emits a one-shot NavigateBack effect. Back
                // only resets the state.
                setEffect { BottomNavEffect.BottomNavEffectKind.NavigateBack }
            }
        }
    }

    /**
     * Refreshes the submit button enabled state based on validation results.
     * All required fields must be valid for submission to be enabled.
     */
    internal fun refreshSubmitState() {
        // Every rule must hold to enable submit. Example: a username of 6+ characters, no
        // availability or confirmation error, passwordError null, equal non-empty passwords, a
        // chosen question and an answer matching validAnswerRegex.
        val submitEnabled = with(viewState.value) {
            memberCredentialsUI.username.isNotEmpty() &&
                    (memberCredentialsUI.username.length >= 6) &&
                    !showNotAvailableUsernameError &&
                    !showConfirmationPasswordError &&
                    passwordError == null &&
                    memberCredentialsUI.password.isNotEmpty() &&
                    memberCredentialsUI.confirmationPassword.isNotEmpty() &&
                    memberCredentialsUI.selectedSecurityQuestion.isNotEmpty() &&
                    (memberCredentialsUI.password == memberCredentialsUI.confirmationPassword) &&
                    isAnswerValid(memberCredentialsUI.answerSecurityQuestion)
        }
        setState {
            copy(isSubmitEnabled = submitEnabled)
        }
    }

    /**
     * Validates that both password fields contain valid passwords and they match.
     *
     * @param state Current ViewModel state containing the passwords
     * @return true if both passwords are valid and identical
     */
    private fun arePasswordsValid(state: BottomNavState): Boolean {
        return validatePassword(state.memberCredentialsUI.password) == null &&
                validatePassword(state.memberCredentialsUI.confirmationPassword) == null &&
                state.memberCredentialsUI.password == state.memberCredentialsUI.confirmationPassword
    }

    /**
     * Validates a password against security requirements.
     *
     * @param password The password to validate
     * @return PasswordError if validation fails, null if valid
     */
    fun validatePassword(password: String): PasswordError? {
        val meetsComplexity = meetsPasswordComplexity(password)
        // The username comes from current state, so the result depends on the username entered so
        // far.
        val containsPersonalInfo = containsPersonalInfo(password, viewState.value.memberCredentialsUI.username)

        // Structure problems take priority, so a short password containing the username reports
        // STRUCTURE_ISSUE.
        return if (!meetsComplexity) {
            PasswordError.STRUCTURE_ISSUE
        } else if (containsPersonalInfo) {
            PasswordError.CONTAINS_FORBIDDEN_SUBSTRINGS
        } else {
            null
        }
    }

    /**
     * Loads available security questions from the API.
     * Updates state with loading indicator and results.
     */
    private fun loadSecurityQuestions() {
        viewModelScope.launch {
            setState { copy(isLoading = true) }
            when (val result = enrollmentUseCase.getSecurityQuestions()) {
                is ApiResult.ApiSuccess -> {
                    setState {
                        copy(
                            isLoading = false,
                            securityQuestions = result.data
                        )
                    }
                }

                is ApiResult.ApiFailure -> {
                    setState {
                        copy(
                            isLoading = false,
                            hasError = true
                        )
                    }
                }
            }
        }
        // The success and failure branches clear isLoading themselves when the result arrives.
    }

    /**
     * Checks if a username is available for use.
     * Updates state based on API response.
     *
     * @param username The username to check
     */
    private fun checkUsername(username: String) {
        viewModelScope.launch {
            setState { copy(isLoading = true) }
            when (val result = enrollmentUseCase.lookupUsername(username)) {
                is ApiResult.ApiSuccess -> {
                    setState {
                        copy(
                            showNotAvailableUsernameError = !isSuccessStatus(result.data),
                            isUsernameAvailable = isSuccessStatus(result.data)
                        )
                    }
                    // Submit state is recomputed here because availability changes
                    // showNotAvailableUsernameError, which gates submit.
                    refreshSubmitState()
                }

                is ApiResult.ApiFailure -> {
                    setState {
                        copy(
                            isLoading = false,
                            hasError = true
                        )
                    }
                }
            }
            // This runs after either branch inside the coroutine, so loading is cleared after the
            // check completes.
            setState {
                copy(isLoading = false)
            }
        }
    }

    /**
     * Validates password complexity requirements.
     * Password must be at least 15 characters long and contain:
     * - uppercase letter
     * - lowercase letter
     * - digit
     * - special character
     * - minimum 2 letters
     *
     * @param password The password to validate
     * @return true if password meets all requirements
     */
    private fun meetsPasswordComplexity(password: String): Boolean {
        // Example: "Abcdefghijklm1!" has length 15, an upper, lowers, a digit and '!', and 13
        // letters, so it passes. At 14 characters it fails regardless of content.
        return password.length >= 15 &&
                password.any { it.isUpperCase() } &&
                password.any { it.isLowerCase() } &&
                password.any { it.isDigit() } &&
                password.any { !it.isLetterOrDigit() } &&
                password.count { it.isLetter() } >= 2
    }

    /**
     * Checks if password contains forbidden personal information.
     * Password cannot contain:
     * - username
     * - first name
     * - last name
     *
     * @param password The password to check
     * @param username The username to check against
     * @return true if password contains personal information
     */
    private fun containsPersonalInfo(password: String, username: String): Boolean {
        // Member info is fetched on every call, so each keystroke that triggers validation reads
        // it again.
        val memberInfo = enrollmentUseCase.telraLioData
        val forbiddenItems = listOf(
            username,
            memberInfo.firstName,
            memberInfo.lastName
        )

        // Lowercasing both sides makes the name checks case-insensitive. Example: "JOHN" in the
        // password matches a first name "John".
        val lowercasePassword = password.lowercase()

        // Any match of the forbidden pattern rejects the password
        val forbiddenPattern = StringDecoder.decode("YN3h")
        // The pattern is matched against the password as typed, not the lowercased copy.
        if (forbiddenPattern.toRegex().containsMatchIn(password)) {
            return true
        }

        // Empty items are skipped because every string contains the empty string, which would
        // reject every password.
        return forbiddenItems.any { item ->
            item.isNotEmpty() && lowercasePassword.contains(item.lowercase())
        }
    }

    /**
     * Validates security question answer against the answer pattern.
     *
     * @param answer The answer to validate
     * @return true if answer is valid
     */
    private fun isAnswerValid(answer: String): Boolean {
        // matches requires the whole answer to fit the pattern, not just a substring.
        return validAnswerRegex.matches(answer)
    }

    /**
     * Checks if API status response indicates success.
     *
     * @param statusResponse The response to check
     * @return true if status code indicates success
     */
    internal fun isSuccessStatus(statusResponse: StatusResponse): Boolean {
        // Success is defined only by equality with GENERAL_SUCCESS; any other code counts as
        // failure.
        return statusResponse.statusCode == AccountTypes.General.GENERAL_SUCCESS.status
    }

    /**
     * Submits user credentials to the backend for enrollment.
     * On success, launches credential synchronization.
     */
    private fun submitCredentials() {
        viewModelScope.launch {
            setState { copy(isLoading = true) }
            // The credentials are read from state once, at the moment of submit; later edits do
            // not affect this request.
            val memberCredentialsUI = viewState.value.memberCredentialsUI
            val credentialsToSubmit = PasswordResetRequest(
                username = memberCredentialsUI.username,
                newPassword = memberCredentialsUI.password,
                securityQuestion = memberCredentialsUI.selectedSecurityQuestion,
                securityAnswer = memberCredentialsUI.answerSecurityQuestion,
            )
            when (val result = enrollmentUseCase.setCredentials(credentialsToSubmit)) {
                is ApiResult.ApiSuccess -> {
                    // This check repeats isSuccessStatus inline on the same response.
                    if (result.data.statusCode == AccountTypes.General.GENERAL_SUCCESS.status) {
                        // Sync runs in its own coroutine and starts only when the status code
                        // equals GENERAL_SUCCESS. Any other status on a successful call only
                        // raises showNotAvailableUsernameError below.
                        viewModelScope.launch(block = SyncCredentialsSuspend(this@EnrollmentCredentialsViewModel))
                    }
                    setState {
                        copy(
                            showNotAvailableUsernameError = !isSuccessStatus(result.data)
                        )
                    }
                }

                is ApiResult.ApiFailure -> {
                    setState {
                        copy(
                            isLoading = false,
                            hasError = true
                        )
                    }
                }
            }
            // This runs after either branch inside the coroutine, so loading is cleared once
            // setCredentials returns.
            setState { copy(isLoading = false) }
        }
    }
}
