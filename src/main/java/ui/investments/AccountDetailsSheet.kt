package ui.investments

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import app.ui.components.fundDetailsContent
import app.ui.components.fundOverview
import app.ui.components.headerSection

/**
 * One fund's details in a bottom sheet: the UI kit's fund details (header, key stats and returns,
 * research and prospectus links, and what [accountType]'s screen offers next).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountDetailsSheet(
    accountType: FundDetailsModel.AccountType,
    selectedAccountDetails: FundDetailsModel.Account,
    accountCallbacks: FundDetailsModel.AccountActionCallbacks,
    onDismiss: () -> Unit,
) {
    // A swipe, a scrim tap or back calls onDismiss, but the sheet stays up while it is composed.
    // The caller must stop composing it, for example by clearing its selection.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        fundDetailsContent(
            accountType = accountType,
            headerContent = {
                headerSection(accountType, selectedAccountDetails.nasdaqSymbol, selectedAccountDetails.closingPrice, null, null)
            },
            bodyContent = { fundOverview(selectedAccountDetails) },
            callbacks = accountCallbacks,
        )
    }
}
