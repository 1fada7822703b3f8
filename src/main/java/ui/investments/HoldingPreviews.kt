package ui.investments

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable

/** The samples HoldingCard's preview draws: one asset class under its target and one over it. */
@Composable
fun HoldingPreviews() = Column {
    // Stocks hold 35% against a 40% target; bonds hold 65% against 60%; together they hold 100%.
    HoldingCard(AllocationModels.AllocationItem("Stocks", 35.0, 40))
    HoldingCard(AllocationModels.AllocationItem("Bonds", 65.0, 60))
}
