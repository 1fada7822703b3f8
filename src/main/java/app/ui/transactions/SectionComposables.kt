/*
 * Holds four reusable composable item bodies for a lazy list: titles for the pending and settled
 * sections, read from string resources, and two empty-state messages that differ only in the
 * Boolean passed to EmptyMessage.
 */
package app.ui.transactions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ixvora.n739h8.nZDmA2.R

/**
 * Each value is created once with the object, so the same lambda instance is reused wherever it is
 * passed.
 */
internal object SectionComposables {
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        SectionTitle(title = stringResource(R.string.accounts_activity_pending_title))
    }

    internal val lambda_2: @Composable LazyItemScope.() -> Unit = {
        EmptyMessage(true)
    }

    internal val lambda_3: @Composable LazyItemScope.() -> Unit = {
        SectionTitle(title = stringResource(R.string.accounts_activity_settled_title))
    }

    internal val lambda_4: @Composable LazyItemScope.() -> Unit = {
        EmptyMessage(false)
    }
}
