/*
 * Lays out the documents tab as a full-size column. At the top is a row with a clickable menu
 * label and the title. Below it, the shared documentsContent draws the library from the given
 * state and sends its events through onEventSent.
 */
package app.ui.documents

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.components.WidthSpacer
import app.ui.theme.large
import app.ui.theme.standard
import com.syvotix.app.ui.screens.documents.documentsContent
import ixvora.n739h8.nZDmA2.R

/**
 * The documents library tab, drawn by its host app/ui/bottomnav2/BottomNavScreenKt2.kt:
 * a title row whose menu opens the app's drawer, then the library itself. While the drawer is
 * open, back closes it instead of reaching the view model.
 */
@Composable
fun DocumentsContent(
    state: State<AddDocumentContract.DocumentsUiState>,
    onEventSent: (AddDocumentContract.Event) -> Unit,
    onDrawerClick: () -> Unit,
    isDrawerOpen: Boolean
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.padding(large),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The menu label is the only control in the row; tapping it calls onDrawerClick.
            Text(
                text = stringResource(R.string.menu),
                modifier = Modifier.clickable { onDrawerClick() },
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelLarge
            )
            WidthSpacer(standard)
            Text(
                text = stringResource(R.string.documents),
                style = MaterialTheme.typography.titleLarge
            )
        }
        // isDrawerOpen is passed on as isSelecting and onDrawerClick as onBack, so the list's back
        // action uses the same drawer callback as the menu label.
        documentsContent(
            state = state,
            onEventSent = onEventSent,
            onBack = onDrawerClick,
            isSelecting = isDrawerOpen
        )
    }
}
