package app.expenses.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import app.main.AccountTypes

import runtime.strings.StringDecoder

/** Shows an expense item card with a fixed sample item and a no-op action. */
object InfoCardLambda {
    @Composable
    operator fun invoke() {
        // The sample item has hasImage true and uses the NEEDS_DOCUMENTATION status text as
        // dateOfPayment, so the card is drawn with its image flag set and that text in the
        // payment-date slot.
        ExpenseItemCard(
            claim = ExpenseModels.ExpenseItem(
                id = StringDecoder.decode("YNL0L"),
                status = StringDecoder.decode("YNL0X"),
                statusColor = StringDecoder.decode("YNL01"),
                hasImage = true,
                plan = StringDecoder.decode("YNL09"),
                providerName = StringDecoder.decode("YNL0f"),
                amount = 123.45,
                paymentDate = StringDecoder.decode("YNL0E"),
                description = StringDecoder.decode("YNL0w"),
                dateOfPayment = AccountTypes.ClaimStatus2.NEEDS_DOCUMENTATION.status,
                selectionState = ExpenseModels.SelectionState.NOT_SELECTED,
                isExpanded = false,
                canSelect = false
            ), onAction = remember {
                {}
            }
        )
    }
}
