package app.ui.preview

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** Column slot providing the second plan-type tab title. */
internal class ColumnSlotOne(
    private val state: CommuteClaimScreen.CommuteClaimUiState,
) {

    /**
     * Index 1 renders the second plan-type tab title; ColumnSlotZero renders index 0.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        PlanTypeTabTitle(1, state)
    }
}
