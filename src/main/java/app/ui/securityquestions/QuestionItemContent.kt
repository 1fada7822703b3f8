/*
 * Renders one selectable security question as a lazy-list item: a full-width row holding a radio
 * option. Clicking the row or the radio button both pass this item's index and the event callback
 * to selectQuestion. The radio shows as selected only when its index equals the view state's
 * selected index. The row therefore draws its selection from state it is given and never stores it
 * itself.
 */
package app.ui.securityquestions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.components.RadioOption

internal class QuestionItemContent(
    private val index: Int,
    private val onEventSent: (ConsentFormContract.Event) -> Unit,
    private val question: String,
    private val viewState: ConsentFormContract.SecurityQuestionState
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyItemScope
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The whole row is a tap target, so a tap beside the radio label still selects
                    // this question.
                    selectQuestion(index, onEventSent)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Example: with index 2 and selectedSecurityQuestionIndex 2 the option is selected,
            // and with a selected index of 0 it is not.
            RadioOption(
                text = question,
                selected = index == viewState.selectedSecurityQuestionIndex,
                onClick = { selectQuestion(index, onEventSent) },
            )
        }
    }

}
