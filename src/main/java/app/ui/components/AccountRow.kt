/*
 * Renders one dashboard account as a tappable row and supplies a themed preview of it. A tap
 * anywhere on the row goes to the caller as an ItemClicked event wrapping the given item, so the
 * composable keeps no state of its own. The account name and a decoded trailing label sit side by
 * side, vertically centred.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.tooling.preview.PreviewLightDark

import app.ui.accounts.list.DashboardContract
import app.ui.accounts.list.DashboardContract.AccountType
import app.ui.common.AutomationIdHelper
import app.ui.theme.AppTypography
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent

import runtime.strings.StringDecoder

/**
 * Preview drawn in light and dark variants; ThemedContent wraps the row so MaterialTheme colours
 * resolve, and the event handler does nothing.
 */
@PreviewLightDark
@Composable
fun AccountRowPreview() {
    ThemedContent {
        AccountRow(
            accountItem = DashboardContract.AccountItem(
                id = "bank-1",
                name = "Current Account",
                balance = "1,250.00",
                type = AccountType.BANK
            ),
            onEvent = {}
        )
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun AccountRow(
    accountItem: DashboardContract.AccountItem,
    onEvent: (DashboardContract.DashboardEvent) -> Unit
) {
    // clickable sits on the outer Column, so taps anywhere on the row, padding included, send the
    // same ItemClicked event carrying this exact accountItem.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = {
                onEvent(DashboardContract.DashboardEvent.ItemClicked(accountItem))
            })
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = Dimens.small)
        ) {
            Row (
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically
            ){
                // weight(1f) lets the name take the width left over after the trailing label is
                // measured, which pushes that label towards the end.
                Text(
                    text = accountItem.name,
                    modifier = Modifier
                        .padding(horizontal = Dimens.standard, vertical = Dimens.xxSmall)
                        .weight(1f)
                        .semantics(mergeDescendants = false) {
                            // Exposes the test tag as a resource id so automation outside Compose
                            // can find the name text; AutomationIdHelper builds the tag from a
                            // decoded string.
                            testTagsAsResourceId = true
                        }
                        .testTag(AutomationIdHelper.createFullQualifierAutomationId(StringDecoder.decode("YosyL"))),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyLarge
                )
                // The label text comes from StringDecoder rather than from accountItem, so every
                // row shows the same label.
                Text(
                    text = StringDecoder.decode("YosyX"),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.headlineSmall,
                    fontFamily = AppTypography.tyrianFontFamily,
                    modifier = Modifier.padding(end = Dimens.large)

                )
            }
        }
    }
}
