/*
 * Draws one row for the index LazyColumn passes in. It looks up the option text and marks the row
 * selected when the text equals the environment at selectedOption. A click goes to a
 * ServerSelectListener, which sends the string as a tenant or server event.
 */
package app.ui.login

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import app.ui.components.RadioOption
import app.ui.login.LoginContract.Event as LoginEvent

// One row of the environment list: a radio option followed by a thin divider.
class ItemContentLambda(
    private val items: List<String>,
    private val environments: List<String>,
    private val selectedOption: Int,
    private val onEventSent: (LoginEvent) -> Unit,
    private val isMosaicTenantChangeDialog: Boolean
) : (@Composable (LazyItemScope, Int) -> Unit) {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val option = items[index]
        // selectedOption must be a valid index into environments, or every row throws. Selection
        // is compared by text, so duplicate names all show as selected. remember keeps one
        // listener per row until the callback or the mode changes.
        RadioOption(
            text = option,
            selected = (option == environments[selectedOption]),
            onClick = remember(onEventSent, isMosaicTenantChangeDialog) { ServerSelectListener(onEventSent, isMosaicTenantChangeDialog) }
        )
        TabRowDefaults.SecondaryIndicator(
            color = MaterialTheme.colorScheme.secondary,
            height = 0.5.dp
        )
    }
}
