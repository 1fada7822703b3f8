package app.ui.preview

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * The title of the claims summary's plan type tab at [index], bold while that tab is chosen;
 * written from the tab slots `ColumnSlotZero`/`ColumnSlotOne` that call it.
 */
@Composable
fun PlanTypeTabTitle(index: Int, state: CommuteClaimScreen.CommuteClaimUiState) {
    // getOrElse gives an empty title for an index outside planTypeTabs. For example, index 2 of a
    // two-tab list shows nothing.
    Text(
        text = state.planTypeTabs.getOrElse(index) { "" },
        fontWeight = if (index == state.selectedPlanTypeIndex) FontWeight.Bold else FontWeight.Normal
    )
}
