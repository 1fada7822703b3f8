/*
 * Holds two composable lambdas that draw text labels inside a RowScope. Each reads its string and
 * colour from resources or the theme when it is composed.
 */
package ixvora.n739h8.nZDmA2.ui.joetl6.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R

/**
 * The marketing label uses a colour resource and labelLarge, while the not-now label uses the
 * theme's onPrimary colour and the default text style.
 */
internal object RowLabelSingletons {
    /**
     * Row label showing the marketing enable text.
     */
    internal val marketingEnableLabel: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(id = R.string.marketing_enable),
            color = colorResource(id = R.color.splash_background_color),
            style = MaterialTheme.typography.labelLarge
        )
    }

    /**
     * Row label showing the "not now" text.
     */
    internal val notNowLabel: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(id = R.string.not_now),
            color = MaterialTheme.colorScheme.onPrimary
        )
    }
}
