/*
 * Renders CardHistoryScreen with a fixed, hard-coded state and no view model behind it. lambda1
 * builds that state once and keeps it in remembered Compose state. It gives the screen a handler
 * that ignores every event, so nothing shown ever changes. lambda2 wraps lambda1 in a full-screen
 * Surface. Both are composable function values stored in an object, created once and reused
 * wherever they are invoked.
 */
package ixvora.n739h8.nZDmA2.ui.joetl6.nwUiB5.miRsx2.cardmanagement

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.main.AccountTypes
import app.ui.cardlist.item.CardModel
import runtime.strings.StringDecoder

object CardHistoryScreenSingletons {
  // Screen content with sample data: one dependent holding a stolen, a closed and a lost card
  internal val lambda1: @Composable () -> Unit = {
    val cardsState = remember {
      // remember keeps this state across recompositions, and the handler never writes to it, so
      // the screen always sees isLoading and isServiceUnavailable as false. Arguments to Dependent
      // and CardItem are positional, so their order must match those constructors. Each card
      // passes null in its twelfth slot and the NONE banner last. The text values are produced at
      // run time by StringDecoder.
      mutableStateOf(CardHistoryContract.HistoryState(
          isLoading = false,
          isServiceUnavailable = false,
          dependents = listOf(CardModel.Dependent(
              StringDecoder.decode("YNZs"),
              true,
              StringDecoder.decode("YNZt"),
              StringDecoder.decode("YNZ0Z"),
              StringDecoder.decode("YNZ00"),
              StringDecoder.decode("YNZ0Y"),
              StringDecoder.decode("YNZ0o"),
              true,
              false,
              false,
              false,
              false,
              listOf(CardModel.CardItem(
                  StringDecoder.decode("YNZP"),
                  StringDecoder.decode("YNZy"),
                  StringDecoder.decode("YNZ8"),
                  StringDecoder.decode("YNZk"),
                  StringDecoder.decode("YNZQ"),
                  StringDecoder.decode("YNZ7"),
                  StringDecoder.decode("YNZr"),
                  StringDecoder.decode("YNZW"),
                  StringDecoder.decode("YNZx"),
                  StringDecoder.decode("YNZO"),
                  CardModel.CardStatus.STOLEN,
                  null,
                  StringDecoder.decode("YNZb"),
                  StringDecoder.decode("YNZU"),
                  StringDecoder.decode("YNZA"),
                  StringDecoder.decode("YNZL"),
                  AccountTypes.CardMessageBanner.NONE
              ), CardModel.CardItem(
                  StringDecoder.decode("YNZX"),
                  StringDecoder.decode("YNZ1"),
                  StringDecoder.decode("YNZ9"),
                  StringDecoder.decode("YNZf"),
                  StringDecoder.decode("YNZE"),
                  StringDecoder.decode("YNZw"),
                  StringDecoder.decode("YNZq"),
                  StringDecoder.decode("YNZ3"),
                  StringDecoder.decode("YNZD"),
                  StringDecoder.decode("YNZI"),
                  CardModel.CardStatus.CLOSED,
                  null,
                  StringDecoder.decode("YNZc"),
                  StringDecoder.decode("YNZT"),
                  StringDecoder.decode("YNZG"),
                  StringDecoder.decode("YNZC"),
                  AccountTypes.CardMessageBanner.NONE
              ), CardModel.CardItem(
                  StringDecoder.decode("YNZl"),
                  StringDecoder.decode("YNZH"),
                  StringDecoder.decode("YNZv"),
                  StringDecoder.decode("YNZR"),
                  StringDecoder.decode("YNZz"),
                  StringDecoder.decode("YNZa"),
                  StringDecoder.decode("YNZ4"),
                  StringDecoder.decode("YNZJ"),
                  StringDecoder.decode("YNZK"),
                  StringDecoder.decode("YNZe"),
                  CardModel.CardStatus.LOST,
                  null,
                  StringDecoder.decode("YNZg"),
                  StringDecoder.decode("YNZj"),
                  StringDecoder.decode("YNZh"),
                  StringDecoder.decode("YNZS"),
                  AccountTypes.CardMessageBanner.NONE
              )),
              listOf(CardModel.CardAccount(StringDecoder.decode("YNZ2"), StringDecoder.decode("YNZd")))
          ))
      ))
    }
    val eventHandler: (CardHistoryContract.HistoryEvent) -> Unit = remember {
      { _: CardHistoryContract.HistoryEvent -> }
    }
    CardHistoryScreen(
      cardsState,
      eventHandler
    )
  }

  /**
   * Fills the whole screen with the background colour of whichever MaterialTheme encloses the call
   * and draws lambda1 as its content, so lambda2 is the entry point to use when the sample needs a
   * backdrop.
   */
  internal val lambda2: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = lambda1
    )
  }
}
