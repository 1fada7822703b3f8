/*
 * Runs the enrollment screen where the user chooses tax and HSA paperless statements. UI events
 * enter through handleEvents, which either flips view-state flags directly or calls helpers that
 * record each choice. onOpen checks that both choices are set, builds a PaperlessPreferences body
 * and saves it through the enrollment repository. A save with the general success status continues
 * into finalizeFirstTimeLogin, and any other save result goes to completeSave. All state changes
 * go through setState on the MviViewModel base and one-off outcomes go through setEffect;
 * isLoading is set before network work and cleared by completeSave or finalizeFirstTimeLogin.
 */
package ui.enrollment.paperless

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.client.data.network.model.account.PaperlessPreferences
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker
import ixvora.n739h8.nZDmA2.hFsRY6.enrollment.EnrollmentRepository
import app.client.core.domain.login.LoginFlow as LoginUseCase
import app.main.AccountTypes
import com.example.app.common.events.BackgroundEventHandler
import app.ui.contract.MviViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.launch

class PaperlessSelectionViewModel(
    private val enrollmentUseCase: EnrollmentRepository,
    private val loginUseCase: LoginUseCase,
    private val appBackgroundEventHandler: BackgroundEventHandler,
    analytics: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : MviViewModel<
    PaperlessContent.PaperlessEvent,
    PaperlessContent.PaperlessState,
    PaperlessContent.SaveSelectionResult,
>(analytics, savedStateHandle) {
    init {
        // The coroutine runs after construction, so the state starts with the emailAddress from
        // setInitialState and is then overwritten with the repository's value.
        viewModelScope.launch {
            setState {
                copy(emailAddress = enrollmentUseCase.emailAddress)
            }
        }
    }

    /**
     * Records the tax choice as present and clears its error flag, so the next onOpen check passes
     * for the tax field.
     */
    private fun onAccept() {
        setState {
            copy(
                taxStatement = PaperlessContent.TaxStatementState.TaxStatementPresent,
                showTaxStatementError = false,
            )
        }
    }

    /**
     * Sends the FirstAttemptFailure effect; its only caller is the success branch of
     * finalizeFirstTimeLogin.
     */
    private fun emitFirstAttemptFailure() {
        setEffect { PaperlessContent.SaveSelectionResult.SaveFailure.FirstAttemptFailure }
    }

    /**
     * Records the tax choice as absent. A decline is still a valid answer, so it clears the tax
     * error flag just as onAccept does.
     */
    private fun onDecline() {
        setState {
            copy(
                taxStatement = PaperlessContent.TaxStatementState.TaxStatementAbsent,
                showTaxStatementError = false,
            )
        }
    }

    // Shows the first "unable to save" message, or the second one once a message was already shown
    private fun completeSave() {
        // Example: on the first failed save both flags are false, so only the first-attempt flag
        // is set. On any later failure the first flag is already true, so the else branch also
        // sets the second flag. Both branches clear the isLoading that onOpen set.
        when {
            !viewState.value.showUnableToSavePaperlessSelectionFirstAttempt &&
                !viewState.value.showUnableToSavePaperlessSelectionSecondAttempt -> {
                setState {
                    copy(
                        isLoading = false,
                        showUnableToSavePaperlessSelectionFirstAttempt = true,
                    )
                }
            }
            else -> {
                setState {
                    copy(
                        isLoading = false,
                        showUnableToSavePaperlessSelectionSecondAttempt = true,
                    )
                }
            }
        }
    }

    /**
     * Marks the HSA statement absent and clears its error; the HSA counterpart of onDecline.
     */
    private fun onClose() {
        setState {
            copy(
                hsaStatement = PaperlessContent.HsaStatementState.HsaStatementAbsent,
                showHsaStatementError = false,
            )
        }
    }

    /**
     * Marks the HSA statement present and clears its error; the HSA counterpart of onAccept.
     */
    private fun onSubmit() {
        setState {
            copy(
                hsaStatement = PaperlessContent.HsaStatementState.HsaStatementPresent,
                showHsaStatementError = false,
            )
        }
    }

    private fun onOpen() {
        // Both checks always run, so both error flags can appear together. The initial state
        // already has HsaStatementPresent, so until the user picks a tax option only the tax error
        // shows.
        if (viewState.value.hsaStatement == null) {
            setState {
                copy(showHsaStatementError = true)
            }
        }
        if (viewState.value.taxStatement == null) {
            setState {
                copy(showTaxStatementError = true)
            }
        }
        if (viewState.value.hsaStatement != null && viewState.value.taxStatement != null) {
            viewModelScope.launch {
                setState { copy(isLoading = true) }
                // The booleans are positional, tax first and then HSA. Each is true only for its
                // Present variant, so an Absent choice sends false.
                val paperlessBody = PaperlessPreferences(
                    viewState.value.taxStatement ==
                        PaperlessContent.TaxStatementState.TaxStatementPresent,
                    viewState.value.hsaStatement ==
                        PaperlessContent.HsaStatementState.HsaStatementPresent,
                )
                val result = enrollmentUseCase.savePaperlessStatement(paperlessBody)
                // A success response whose statusCode differs from GENERAL_SUCCESS is handled like
                // an ApiFailure. The three result checks are mutually exclusive, so at most one
                // branch runs.
                if (result is ApiResult.ApiSuccess &&
                    result.data.statusCode != AccountTypes.General.GENERAL_SUCCESS.status
                ) {
                    completeSave()
                }
                if (result is ApiResult.ApiSuccess &&
                    result.data.statusCode == AccountTypes.General.GENERAL_SUCCESS.status
                ) {
                    finalizeFirstTimeLogin()
                }
                if (result is ApiResult.ApiFailure) {
                    result.error
                    completeSave()
                }
            }
        }
    }

    /**
     * DismissEvent also reaches this method without any save. When finalizeFtl succeeds it clears
     * loading, starts the activity timeout timer, clears enrollment data and emits
     * FirstAttemptFailure.
     */
    private fun finalizeFirstTimeLogin() {
        viewModelScope.launch {
            val apiResult = loginUseCase.finalizeFtl()
            if (apiResult is ApiResult.ApiSuccess) {
                setState { copy(isLoading = false) }
                appBackgroundEventHandler.startAppActivityTimeoutTimer()
                enrollmentUseCase.clearEnrollmentData()
                emitFirstAttemptFailure()
            }
            if (apiResult is ApiResult.ApiFailure) {
                apiResult.error
                // On failure both unable-to-save flags are reset to false, so the completeSave
                // sequence starts from the first message again if the screen stays.
                setState {
                    copy(
                        isLoading = false,
                        showUnableToSavePaperlessSelectionFirstAttempt = false,
                        showUnableToSavePaperlessSelectionSecondAttempt = false,
                    )
                }
                setEffect { PaperlessContent.SaveSelectionResult.SaveFailure.SecondAttemptFailure }
            }
        }
    }

    override fun handleEvents(event: PaperlessContent.PaperlessEvent) {
        when (event) {
            // RetryEvent shows the cancel-setup dialog, BackEvent hides it, and CancelEvent hides
            // it and emits SecondAttemptFailure.
            PaperlessContent.PaperlessEvent.RetryEvent -> setState { copy(showCancelSetupDialog = true) }
            PaperlessContent.PaperlessEvent.SubmitEvent -> onSubmit()
            PaperlessContent.PaperlessEvent.CloseEvent -> onClose()
            PaperlessContent.PaperlessEvent.AcceptEvent -> onAccept()
            PaperlessContent.PaperlessEvent.DeclineEvent -> onDecline()
            PaperlessContent.PaperlessEvent.ContinueEvent -> setState { copy(showElectronicDeliveryTerms = true) }
            PaperlessContent.PaperlessEvent.ConfirmEvent -> setState { copy(showElectronicDeliveryTerms = false) }
            PaperlessContent.PaperlessEvent.OpenEvent -> onOpen()
            PaperlessContent.PaperlessEvent.DismissEvent -> {
                setState { copy(isLoading = true) }
                finalizeFirstTimeLogin()
            }
            PaperlessContent.PaperlessEvent.BackEvent -> setState { copy(showCancelSetupDialog = false) }
            PaperlessContent.PaperlessEvent.CancelEvent -> {
                setState { copy(showCancelSetupDialog = false) }
                setEffect { PaperlessContent.SaveSelectionResult.SaveFailure.SecondAttemptFailure }
            }
        }
    }

    /**
     * Only taxStatement starts null, so onOpen will not save until the user accepts or declines
     * the tax statement; the emailAddress set here is replaced by the coroutine in init.
     */
    override fun setInitialState(): PaperlessContent.PaperlessState =
        PaperlessContent.PaperlessState(
            isLoading = false,
            showCancelSetupDialog = false,
            emailAddress = StringDecoder.decode("YNc0e"),
            isSubmitSuccess = false,
            showElectronicDeliveryTerms = false,
            hsaStatement = PaperlessContent.HsaStatementState.HsaStatementPresent,
            taxStatement = null,
            showHsaStatementError = false,
            showTaxStatementError = false,
            showUnableToSavePaperlessSelectionFirstAttempt = false,
            showUnableToSavePaperlessSelectionSecondAttempt = false,
        )
}
