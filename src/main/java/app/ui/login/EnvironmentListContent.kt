/*
 * Renders the environment picker as a centered column: a title whose string resource is chosen by
 * the dialog mode, above a lazy list with one row per environment string. Each row is drawn by
 * ItemContentLambda, which receives the same list twice, the selected index and the event
 * callback. Selection and click handling therefore happen inside each row, not here.
 */
package app.ui.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.padding

import ixvora.n739h8.nZDmA2.R
import app.ui.login.LoginContract.Event as LoginEvent
import app.ui.theme.Dimens

/**
 * Title and selectable list of environments; the title depends on whether
 * a mosaic tenant or a server is being chosen.
 */
internal class EnvironmentListContent(
    private val isMosaicTenantChangeDialog: Boolean,
    private val environments: List<String>,
    private val selectedOption: Int,
    private val onEventSent: (LoginEvent) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(
                    if (isMosaicTenantChangeDialog) {
                        R.string.select_mosaic_tenant
                    } else {
                        R.string.select_server
                    }
                ),
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.padding(top = Dimens.mediumLarge, bottom = Dimens.mediumLarge)
            )
            LazyColumn {
                // No key is given, so rows are identified by position, and ItemContentTypeLambda
                // returns null for every index, so all rows share one content type. For example,
                // reordering environments rebinds any per-row remembered state by index rather
                // than by name.
                items(
                    environments.size,
                    key = null,
                    contentType = ItemContentTypeLambda(environments),
                    itemContent = ItemContentLambda(environments, environments, selectedOption, onEventSent, isMosaicTenantChangeDialog)
                )
            }
        }
    }
}
