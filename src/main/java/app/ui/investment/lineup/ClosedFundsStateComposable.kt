package app.ui.investment.lineup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import runtime.strings.StringDecoder

/**
 * Shows the fund lineup content with a remembered initial agreement view state
 * and an update handler that ignores every event.
 */
internal val ClosedFundsStateComposable: @Composable () -> Unit = {
    val state = remember{
        // The state is created once per composition, so recomposition keeps the same initial
        // agreement view state, and the no-op handler means that state is never changed from here.
        mutableStateOf(
            AgreementScreens.AgreementViewStateModel(
                false,
                false,
                StringDecoder.decode("Y5IK"),
                false,
                false
            )
        )
    }

    val update = remember{
        { u: AgreementScreens.AgreementScreenStateBase ->
        }
    }

    FundLineupContent(state, update)
}
