/*
 * Builds a full-width, vertically scrollable column of localized text that explains closed funds
 * after a new fund lineup. It starts with a "what happens now" heading and the accepted-lineup
 * status. Next comes a row that pairs the marked-closed sentence with a small "closed" badge. Two
 * more headings follow, each with one body paragraph. All text comes from string resources, and
 * all colors and type styles come from the Material theme, so the screen follows the current
 * locale and theme.
 */
package app.ui.investment.lineup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource

import app.ui.components.HeightSpacer
import app.ui.components.WidthSpacer
import app.ui.theme.Dimens

import ixvora.n739h8.nZDmA2.R.string as StringRes

/**
 * Displays information about closed funds.
 * It shows the status of the new fund lineup, the marked closed funds,
 * and explains the options regarding closed funds.
 *
 * The content consists of headings for the different sections, each
 * followed by a paragraph about closed funds and their options
 * within the portfolio.
 */
internal val ClosedFundsInfoColumn: @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
    ) {
        // Headings are told apart from body text by the onSurface color and SemiBold weight, while
        // body text uses onSurfaceVariant. This first heading uses the bodyMedium style, whereas
        // the later two use titleSmall.
        Text(
            text = stringResource(StringRes.what_happens_now),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium
        )
        // Every vertical gap between blocks is the same Dimens.standard spacer, so changing that
        // one dimension resizes all section spacing together.
        HeightSpacer(height = Dimens.standard)
        Text(
            text = stringResource(StringRes.new_fund_lineup_accepted_status),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        HeightSpacer(height = Dimens.standard)
        // The row puts the badge to the right of the sentence, with a horizontal gap of the same
        // standard size.
        Row {
            Text(
                text = stringResource(StringRes.closed_funds_marked),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            WidthSpacer(width = Dimens.standard)
            // The background is applied before the padding, so the outline-colored rounded fill
            // also covers the xSmall horizontal and xxxSmall vertical inset. Swapping the two
            // modifiers would shrink the fill to the bare text.
            Text(
                text = stringResource(id = StringRes.closed),
                modifier = Modifier
                    .background(
                        color = MaterialTheme.colorScheme.outline,
                        shape = RoundedCornerShape(Dimens.medium)
                    )
                    .padding(
                        start = Dimens.xSmall, 
                        top = Dimens.xxxSmall, 
                        end = Dimens.xSmall, 
                        bottom = Dimens.xxxSmall
                    ),
                color = MaterialTheme.colorScheme.onSecondary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelSmall
            )
        }
        HeightSpacer(height = Dimens.standard)
        Text(
            text = stringResource(StringRes.what_are_my_closed_funds_options),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleSmall
        )
        HeightSpacer(height = Dimens.standard)
        Text(
            text = stringResource(StringRes.closed_funds_can_remain_in_portfolio),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
        HeightSpacer(height = Dimens.standard)
        Text(
            text = stringResource(StringRes.what_else_should_i_know),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleSmall
        )
        HeightSpacer(height = Dimens.standard)
        // This last paragraph ends the column; the vertical scroll keeps it reachable when the
        // content is taller than the screen.
        Text(
            text = stringResource(StringRes.target_allocations_cannot_include_closed_funds),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
