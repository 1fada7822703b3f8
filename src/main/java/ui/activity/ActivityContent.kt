/*
 * Creates one ActivityUiState, keeps it in remembered Compose state and passes it to
 * ReviewActivityScreen with an empty event handler. Both the loading and service-unavailable flags
 * are false, the list holds a single transaction, and showUnrecognizedActivity is true.
 */
package ui.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.app.mobile.feature.result.transactions.AccountTransaction
import ui.activity.ActivityModels.ActivityUiState
import runtime.strings.StringDecoder

@Composable
internal fun ActivityContent() {
    // remember keeps the same MutableState across recompositions instead of building a new one
    // each time.
    val state = remember {
        mutableStateOf(
            ActivityUiState(
                isLoading = false,
                isServiceUnavailable = false,
                recentActivities = listOf(
                    AccountTransaction(
                        StringDecoder.decode("YN0j"),
                        StringDecoder.decode("YN0h"),
                        StringDecoder.decode("YN0S"),
                        StringDecoder.decode("YN02"),
                        StringDecoder.decode("YN0d"),
                        false,
                        true,
                        StringDecoder.decode("YN0s"),
                        StringDecoder.decode("YN0t"),
                        12.34,
                        StringDecoder.decode("YN00Z"),
                        StringDecoder.decode("YN0g"),
                        false,
                    ),
                ),
                showUnrecognizedActivity = true,
                memberServicesNumber = StringDecoder.decode("YN000"),
            ),
        )
    }

    // The whole MutableState is passed rather than its value, and the empty onEvent lambda drops
    // every event the screen sends.
    ReviewActivityScreen(
        state = state,
        onEvent = {},
    )
}
