/*
 * Holds two composable lambdas that render the card-entry screen with fixed sample data. lambda1
 * builds a CardEntryUiState with loading, error and lock flags off and no selected card, and keeps
 * it in remembered mutable state. It passes that state and an action handler that ignores every
 * action to ActivateCardContent. lambda2 places lambda1 inside a full-size Surface that uses the
 * theme's background colour.
 */
package ixvora.n739h8.nZDmA2.ui.cardentry

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import ixvora.n739h8.nZDmA2.ui.cardentry.CardEntryContract.CardEntryAction
import ixvora.n739h8.nZDmA2.ui.cardentry.CardEntryContract.CardEntryUiState
import runtime.strings.StringDecoder

@Suppress("ktlint:standard:function-naming")
internal object CardEntrySingletons {
    internal val lambda1: @Composable () -> Unit = {
        val uiState =
            remember {
                // remember keeps one MutableState across recompositions. ActivateCardContent
                // receives that state object itself rather than a copied value.
                mutableStateOf(
                    CardEntryUiState(
                        isLoading = false,
                        lastFourDigitsEntered = StringDecoder.decode("Y5t0F"),
                        showError = false,
                        isLocked = false,
                        selectedCard = null,
                        isIncompleteCardField = false,
                        isCardMemberLockedAndNotActivated = false,
                    ),
                )
            }

        // Dummy lambda function for onAction
        val action = remember { { _: CardEntryAction -> } }

        ActivateCardContent(
            state = uiState,
            onAction = action,
        )
    }

    /**
     * lambda1 is read only when this lambda runs, not when the object is initialised.
     */
    internal val lambda2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda1,
        )
    }
}
