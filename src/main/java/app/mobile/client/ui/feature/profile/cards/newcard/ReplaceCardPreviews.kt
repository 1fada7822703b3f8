/*
 * Builds a static preview of the card request screen from a remembered form state holding fixed
 * decoded strings and a do-nothing event handler. A second lambda wraps that preview in a
 * full-size Surface painted with the theme background color.
 */
package app.mobile.client.ui.feature.profile.cards.newcard

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import runtime.strings.StringDecoder

object ReplaceCardPreviews {

    internal val cardAddScreenPrev: @Composable () -> Unit = @Composable {
        // remember keeps one MutableState across recompositions; all three flags are false, so no
        // loading, success or error state is shown.
        val formState = remember {
            mutableStateOf(
                CardContracts.CardFormState(
                    cardRequestedDate = StringDecoder.decode("YNYq"),
                    mailingAddress = StringDecoder.decode("YNY3"),
                    isLoading = false,
                    showSuccess = false,
                    showError = false,
                    nameOnCard = StringDecoder.decode("YNYD"),
                    accountName = StringDecoder.decode("YNYI"),
                )
            )
        }
        // Events are ignored in the preview
        val onEvent = remember {
            { _: CardContracts.CardEvent ->
            }
        }
        CardRequestScreen(
            state = formState,
            onEvent = onEvent
        )
    }

    /**
     * The object initializes its properties in declaration order, so cardAddScreenPrev must stay
     * declared above this one or the Surface content would still be null here.
     */
    internal val cardAddScreenPrevPreview: @Composable () -> Unit = @Composable {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = cardAddScreenPrev
        )
    }
}
