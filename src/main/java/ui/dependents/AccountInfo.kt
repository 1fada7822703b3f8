/*
 * Renders one dependent's details as a bordered card, handing the dependent and the event callback
 * to HelpersChangedContent inside a padded ConstraintLayout.
 */
package ui.dependents

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.ui.theme.Dimens
import ui.dependents.DependentsUiModels.DependentInfo as Account
import ui.dependents.DependentsUiModels.DependentsAction as AccountEvent

/**
 * Keeps no state of its own and sends no events itself; memberInfo and onEvent go unchanged to
 * HelpersChangedContent.
 */
@Composable
fun showMemberInfoCard(
    memberInfo: Account,
    onEvent: (AccountEvent) -> Unit
) {
    // The padding is on the bottom edge only, so stacked cards are spaced apart. The height is 23%
    // of the parent's maximum, so an 800dp parent gives a 184dp card.
    Card(
        modifier = Modifier
            .padding(0.dp,0.dp,0.dp,Dimens.standard)
            .fillMaxWidth()
            .fillMaxHeight(0.23f)
            .background(Color.White, RoundedCornerShape(Dimens.medium))
        ,
        border = BorderStroke(Dp.Hairline, MaterialTheme.colorScheme.onSurfaceVariant)
    ) {
        // Read inside the composition because LocalContext is a composition local.
        val context = LocalContext.current
        // Fills the card and insets the member details by Dimens.standard on every side.
        ConstraintLayout (
            modifier = Modifier
                .fillMaxSize()
                .padding(Dimens.standard)
        ) {
            // Member details laid out inside the constraint scope
            HelpersChangedContent(memberInfo, onEvent, context)
        }
    }
}
