/*
 * Supplies a lazy list item showing a labeled button, followed by extra vertical space, whose
 * click sends ClearError through the action callback.
 */
package app.expenses.ui.payment.screen.content

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.app.expenses.ui.payment.screen.content.PaymentContract as ExpenseReimbursementState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R
import app.ui.components.HeightSpacer
import app.ui.components.LabeledButton
import app.ui.theme.Dimens

internal class ReturnToExpensesButton(
    private val onEventSent: (ExpenseReimbursementState.ExpenseAction) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        LabeledButton(
            text = stringResource(R.string.return_to_expenses),
            onClick = remember(onEventSent) {
                {
                    onEventSent(ExpenseReimbursementState.ExpenseAction.ClearError)
                }
            }
        )
        // The spacer sits inside the same item, so the xLarge gap moves with the button.
        HeightSpacer(height = Dimens.xLarge)
    }
}
