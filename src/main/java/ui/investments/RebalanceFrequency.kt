/*
 * Defines the automatic rebalance intervals and renders a given list of them as radio options,
 * reporting the tapped option to the caller, which keeps the selection.
 */
package ui.investments

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R
import app.ui.components.radioOption

/** How often the portfolio is rebalanced automatically. */
enum class RebalanceFrequency { THREE_MONTHS, SIX_MONTHS, YEARLY }

@Composable
fun FrequencySelector(
  frequencies: List<RebalanceFrequency>,
  selected: RebalanceFrequency?,
  onSelected: (RebalanceFrequency) -> Unit,
) {
  // Options appear in list order; a null selected leaves every option unchecked, and a duplicated
  // entry renders twice.
  frequencies.forEach { option ->
    radioOption(
      text = when (option) {
        RebalanceFrequency.THREE_MONTHS -> stringResource(R.string.every_three_months)
        RebalanceFrequency.SIX_MONTHS -> stringResource(R.string.every_six_months)
        RebalanceFrequency.YEARLY -> stringResource(R.string.yearly)
      },
      selected = option == selected,
      onClick = { onSelected(option) },
    )
  }
}
