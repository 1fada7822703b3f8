package ui.activity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ixvora.n739h8.nZDmA2.R
import ui.activity.ActivityModels.ActivityEffect

/**
 * The card's recent activity for the member to review: each transaction, then whether they
 * recognize it. Not recognizing it shows the member services call.
 */
@Composable
fun ReviewActivityScreen(
    state: State<ActivityModels.ActivityUiState>,
    onEvent: (ActivityEffect) -> Unit,
) {
    val value = state.value
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Back sends NavigateBack, which the view model turns into CallAction.Dismissed.
        TextButton(onClick = { onEvent(ActivityEffect.NavigateBack) }) { Text(stringResource(R.string.back)) }
        Text(stringResource(R.string.activity), style = MaterialTheme.typography.titleLarge)
        // Loading takes precedence over the unavailable message. The list shows only when neither
        // holds.
        when {
            value.isLoading -> CircularProgressIndicator()
            value.isServiceUnavailable -> Text(stringResource(R.string.contact_member_services))
            else -> value.recentActivities.forEach { item ->
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    // Month and day come before the description. A null amount shows as empty
                    // text.
                    Text("${item.month} ${item.day}  ${item.description}")
                    Text(item.amount.orEmpty())
                }
            }
        }
        // No sends ShowNotice, which sets showUnrecognizedActivity and swaps in the member
        // services call and cancel buttons. Those buttons send ShowHelp and ShowDetails.
        if (value.showUnrecognizedActivity) {
            Button(onClick = { onEvent(ActivityEffect.ShowHelp) }) { Text(stringResource(R.string.contact_member_services)) }
            OutlinedButton(onClick = { onEvent(ActivityEffect.ShowDetails) }) { Text(stringResource(R.string.cancel)) }
        } else {
            Button(onClick = { onEvent(ActivityEffect.ShowMembers) }) { Text(stringResource(R.string.yes)) }
            OutlinedButton(onClick = { onEvent(ActivityEffect.ShowNotice) }) { Text(stringResource(R.string.no)) }
        }
        // Close sends OpenSettings, which the view model turns into CallAction.Opened.
        TextButton(onClick = { onEvent(ActivityEffect.OpenSettings) }) { Text(stringResource(R.string.close)) }
    }
}
