/*
 * Builds one fixed AccountsState and renders it through BalanceBoosterContent, and offers a second
 * lambda that hosts the first inside a full-screen Surface with the theme background. The state
 * includes one Account, a RecoupSummary built with four amounts, a ContributionsBarState, and a
 * list of three float values. These models are referred to through the import aliases
 * AccountModels, BoostannuityProgress and BoostannuityState.
 */
package app.ui.dashboard

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import app.ui.dashboard.BalanceBoosterModels as AccountModels
import app.ui.components.ContributionsBarState as BoostannuityState
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.r4nKR1.RecoupSummary as BoostannuityProgress

import runtime.strings.StringDecoder

internal object PreviewLambdas {
    /**
     * remember without keys builds the state on the first composition and then reuses it. The
     * result is a plain value, not a mutable state, so the content is never recomposed with
     * different data from here.
     */
    internal val lambda_1: @Composable () -> Unit = {
        val uiState = remember {
            // Every constructor argument is positional, and many of them are bare false, null or
            // emptyList(). Adding, removing or reordering a parameter in AccountsState, Account,
            // RecoupSummary or ContributionsBarState would silently shift all the values after it,
            // so this call must be kept in step with those constructors.
            AccountModels.AccountsState(
                StringDecoder.decode("YN7r"),
                false,
                1000.0,
                1900.0,
                0.01,
                100.0,
                listOf(
                    AccountModels.Account(
                        StringDecoder.decode("YN78"),
                        StringDecoder.decode("YN7k"),
                        StringDecoder.decode("YN7Q"),
                        9120,
                        100.0,
                        10.11,
                        12.13,
                        14.15,
                        true,
                        false,
                        StringDecoder.decode("YN77"),
                        null,
                        null
                    )
                ),
                null,
                2000.0,
                emptyList(),
                emptyList(),
                listOf(34.0f, 50.0f, 29.0f),
                false,
                true,
                false,
                false,
                true,
                false,
                true,
                BoostannuityProgress(200.0, 400.0, 300.0, 1900.0),
                BoostannuityState(true, 300.0, 100.0, 2023),
                false,
                false,
                false,
                StringDecoder.decode("YN7W"),
                StringDecoder.decode("YN7x"),
                false,
                emptyList(),
                StringDecoder.decode("YN7O"),
                false,
                false,
                false,
                emptyList(),
                StringDecoder.decode("YN7b"),
                null,
                null,
                null,
                false,
                false,
                false,
                false,
                StringDecoder.decode("YN7U"),
                false,
                StringDecoder.decode("YN7A"),
                false,
                false,
                emptyList(),
                null,
                null,
                false,
                false,
                0.0
            )
        }
        BalanceBoosterContent(uiState)
    }

    /**
     * The Surface fills the whole screen with the theme background and composes lambda_1 as its
     * only content.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda_1
        )
    }
}
