package app.ui.preview

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/** Column slot providing the first plan-type tab title. */
internal class ColumnSlotZero(
    private val state: CommuteClaimScreen.CommuteClaimUiState,
) {

    /**
     * Index 0 renders the first plan-type tab title; ColumnSlotOne renders index 1.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        PlanTypeTabTitle(0, state)
    }
}
