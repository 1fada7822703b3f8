/*
 * Renders a screen for ordering a card: a top bar with a back button, a list of accounts to pick
 * from, an optional error banner and an order button. NewCardContent keeps no state of its own. It
 * reads everything from the State holder it is given and reports every tap as a CardOrderEvent
 * through onEvent. Whatever owns that state must handle those events and write a new
 * CardOrderState back before anything on screen changes. CardOrderScreen is a preview entry that
 * supplies one fixed account and ignores all events.
 */
package app.ui.cardorder

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.ui.cardlist.item.CardModel
import com.example.app.ui.compose.screens.cards.item.Item

import runtime.strings.StringDecoder

/**
 * Preview wiring only: onEvent is a no-op, so selecting a card or pressing a button never changes
 * what is shown.
 */
@Preview
@Composable
internal fun CardOrderScreen() {
    MaterialTheme {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            NewCardContent(
                state = remember {
                    // remember keeps the same MutableState across recompositions, so the sample
                    // state is built once instead of on every redraw.
                    mutableStateOf(
                        CardOrderContent.CardOrderState(
                            isNoAccountSelected = false,
                            availableCardToOrder = listOf(
                                CardModel.CardAccount(
                                    id = StringDecoder.decode("YN5O"),
                                    text = StringDecoder.decode("YN5b")
                                )
                            ),
                            selectedCardAccountID = StringDecoder.decode("YN5U")
                        )
                    )
                },
                onEvent = {},
            )
        }
    }
}

/**
 * The opt-in is required because TopAppBar and TopAppBarDefaults are experimental Material 3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NewCardContent(
    state: State<CardOrderContent.CardOrderState>,
    onEvent: (CardOrderContent.CardOrderEvent) -> Unit,
){
    Scaffold(
        modifier = Modifier
            .fillMaxSize(),
        topBar = {
            TopAppBar (
                title = {
                    Text("Customer name in top bar")
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.secondaryContainer,
                    titleContentColor = MaterialTheme.colorScheme.primary,
                ),
                navigationIcon = {
                    IconButton(onClick = { onEvent(CardOrderContent.CardOrderEvent.BackClicked) }) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "back button",
                        )
                    }
                }
            )
        },
    ) { paddingValues ->
        Surface(
            modifier = Modifier.padding(paddingValues),
        ) {
            // The outer column stacks the list area above the button area, so the order button
            // stays at the bottom of the content.
            Column {
                // weight(1f) gives this column all the height the button column leaves over, and
                // that height is the only room the account list gets.
                Column(
                    modifier = Modifier
                        .padding(16.dp)
                        .weight(1f)
                ) {
                    Text("Choose your account to link card:")
                    Spacer(modifier = Modifier.height(2.dp))
                    // The banner follows only isNoAccountSelected and is not derived from
                    // selectedCardAccountID being null, so the state owner must set the flag
                    // itself.
                    if (state.value.isNoAccountSelected) {
                        Surface(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(4.dp),
                            color = MaterialTheme.colorScheme.errorContainer,
                            contentColor = MaterialTheme.colorScheme.onErrorContainer
                        ) {
                            Text(
                                text = "You have to select account.",
                                style = MaterialTheme.typography.bodyMedium,
                                modifier = Modifier.padding(4.dp)
                            )
                        }
                    }
                    // map is used only to emit one CardItem per account, and the list it returns
                    // is discarded. Selection compares ids: with selectedCardAccountID set to "b"
                    // and accounts "a" and "b", only "b" is drawn as selected. A null id selects
                    // none, and accounts sharing an id would all appear selected.
                    state.value.availableCardToOrder.map { card ->
                        Item.CardItem(
                            modifier = Modifier.fillMaxWidth(),
                            card = card,
                            selected = state.value.selectedCardAccountID == card.id,
                            onSelect = {
                                onEvent(CardOrderContent.CardOrderEvent.CardSelected(card))
                            }
                        )
                    }
                }
                Column(
                    modifier = Modifier.padding(16.dp)
                ) {
                    // ConfirmClicked is sent whether or not an account is selected, so the event
                    // handler is what checks the selection.
                    Button(
                        onClick = {
                            onEvent(CardOrderContent.CardOrderEvent.ConfirmClicked)
                        },
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text("Order with card")
                    }
                }
            }
        }
    }
}
