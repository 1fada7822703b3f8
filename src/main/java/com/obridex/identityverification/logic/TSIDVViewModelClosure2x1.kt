package com.obridex.identityverification.logic

import com.obridex.identityverification.logic.statemachine.UIVerifyStateType
import com.obridex.identityverification.ui.covertors.VerifyStateTypeToScreenStateConvertor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts each emitted verify state into a screen state and publishes it on the main thread.
 * */
internal class TSIDVViewModelClosure2x1(private val viewModel: TSIDVViewModel) : FlowCollector<UIVerifyStateType> {
    override suspend fun emit(value: UIVerifyStateType) {
        // Conversion runs on the main thread, and the screen-state write happens there before emit
        // returns, so upstream emissions wait until each state is published.
        withContext(Dispatchers.Main) {
            viewModel.screenState.value = VerifyStateTypeToScreenStateConvertor.convert(
                viewModel.application,
                value
            )
        }
    }
}
