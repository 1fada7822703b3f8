/*
 * Holds the view model and a chosen start mode as a plain function object. Each call launches one
 * coroutine in the view model's scope, so the work stops if that scope is cancelled.
 */
package com.obridex.identityverification.logic

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

/**
 * Runs the verify state machine action chosen by [initializeType] on the IO dispatcher.
 * A missing [initializeType] finishes the screen instead.
 * */
internal class TSIDVViewModelClosure3x1(
    private val viewModel: TSIDVViewModel,
    private val initializeType: TSIDVViewModel.InitializeType?
) : () -> Unit {
    override fun invoke() {
        // Each invoke starts a new coroutine, so calling it twice runs the chosen action twice.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            when (initializeType) {
                null -> {
                    viewModel.screenState.value = TSScreenState.Finish()
                }
                // Each mode maps to exactly one state machine call, and each passes the
                // application context.
                TSIDVViewModel.InitializeType.Start -> viewModel.verifyStateMachine.start(viewModel.application.applicationContext)
                TSIDVViewModel.InitializeType.Recapture -> viewModel.verifyStateMachine.recapture(viewModel.application.applicationContext)
                TSIDVViewModel.InitializeType.StartFaceAuth -> viewModel.verifyStateMachine.startFaceAuth(viewModel.application.applicationContext)
            }
        }
    }
}
