package app.telralio

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.main.AccountTypes.AlertType
import app.ui.components.HeightSpacer
import app.ui.components.TitledProgressBar
import app.ui.components.TopBar
import app.ui.theme.Dimens
import com.example.app.ui.screens.enrollment.locatemember.LocateContract.LocateEvent
import ixvora.n739h8.nZDmA2.R

/**
 * The locate-member step showing the member that was found (written from its preview, PreviewLambdas): the step's
 * bar and progress as FindAccountScreen draws them, the lookup's alert card when there is one, then the member's
 * name, number and account status. Back sends `Retry`, as on the form; the avatar is not fetched.
 */
@Composable
fun FindAccountContent(
    uiState: State<TelraLioContract.LocateState>,
    onEvent: (LocateEvent) -> Unit,
) {
    val state = uiState.value
    Column(modifier = Modifier.padding(Dimens.large).fillMaxSize()) {
        TopBar(title = stringResource(id = R.string.find_your_account), onBackClick = { onEvent(LocateEvent.Retry) })
        // Fixed at 0.20, as on the form step; the bar does not follow the state.
        TitledProgressBar(title = stringResource(id = R.string.find_your_account), progress = 0.20f)
        // weight(1f) gives the scrolling part the height left under the bars, so the bars stay put
        // while the details scroll.
        Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            // NONE hides the card; any other alert type shows it above the member's details.
            if (state.alertType != AlertType.NONE) {
                AlertCard(onEvent = onEvent, ftlAlertType = state.alertType)
            }
            Text(text = state.memberDetails.name, style = MaterialTheme.typography.titleMedium)
            HeightSpacer(height = Dimens.small)
            Text(text = state.memberDetails.number, style = MaterialTheme.typography.bodyLarge)
            HeightSpacer(height = Dimens.small)
            Text(text = state.memberDetails.accountStatus, style = MaterialTheme.typography.bodyLarge)
        }
    }
}
