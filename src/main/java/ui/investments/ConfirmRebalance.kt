/*
 * Shows a confirmation dialog before a rebalance trades funds, passing the caller's confirm and
 * dismiss callbacks unchanged to a shared dialog host.
 */
package ui.investments

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R
import app.ui.components.AlertDialogHost
import app.ui.components.BiometricDialogContent

@Composable
fun ConfirmRebalanceDialog(
  show: Boolean = false,
  onConfirm: () -> Unit = {},
  onDismiss: () -> Unit = {}
) {
  // When show is false nothing is composed, so the caller controls visibility through this flag on
  // recomposition.
  if (show) {
    AlertDialogHost(
      data = BiometricDialogContent(
        title = stringResource(R.string.confirm_rebalance),
        message = stringResource(R.string.funds_will_be_traded),
        confirmButtonText = stringResource(R.string.review_trade_s_),
        dismissButtonText = stringResource(R.string.cancel),
        onConfirm = onConfirm,
        onDismiss = onDismiss
      )
    )
  }
}
