/*
 * Supplies a composable preview that remembers a mutable UI state holding two sample FundPosition
 * entries and renders it through LineUpContent with a handler that ignores every event. Because
 * the state is built inside remember, the funds and the state object are created once and reused
 * across recompositions.
 */
package app.ui.fund.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import ui.investments.FundPosition
import runtime.strings.StringDecoder

// Sample lineup with two funds and a no-op event handler.
internal val FundListPreview: @Composable () -> Unit = {
    val state = remember {
        // String fields are decoded at runtime by StringDecoder, and each numeric field gets its
        // own distinct double; null leaves the nullable fields unset.
        val fund1 = FundPosition(
            StringDecoder.decode("Y5cH"),
            StringDecoder.decode("Y5cv"),
            StringDecoder.decode("Y5cR"),
            false,
            StringDecoder.decode("Y5cz"),
            100.101,
            null,
            false,
            false,
            102.103,
            104.105,
            106.107,
            108.109,
            StringDecoder.decode("Y5ca"),
            110.111,
            112.113,
            114.115,
            116.117,
            118.119,
            StringDecoder.decode("Y5c4"),
            null,
            null,
            null,
            null,
            null,
            StringDecoder.decode("Y5cC"),
            StringDecoder.decode("Y5cl"),
        )
        // The second sample uses a separate range of doubles starting at 20.21, so its values
        // never match the first fund's.
        val fund2 = FundPosition(
            StringDecoder.decode("Y5ce"),
            StringDecoder.decode("Y5cg"),
            StringDecoder.decode("Y5cj"),
            false,
            StringDecoder.decode("Y5ch"),
            20.21,
            null,
            false,
            false,
            22.23,
            24.25,
            26.27,
            28.29,
            StringDecoder.decode("Y5cS"),
            30.31,
            32.33,
            34.35,
            36.37,
            38.39,
            StringDecoder.decode("Y5c2"),
            null,
            null,
            null,
            null,
            null,
            StringDecoder.decode("Y5cJ"),
            StringDecoder.decode("Y5cK"),
        )
        // Both funds form the lineup list, every boolean argument is false and the nullable
        // argument is null.
        mutableStateOf(
            FundLineupContract.FundLineupUiState(
                false,
                false,
                listOf(fund1, fund2),
                false,
                false,
                false,
                null,
                false
            )
        )
    }
    LineUpContent(
        state,
        { it: FundLineupContract.FundLineupEvent -> }
    )
}
