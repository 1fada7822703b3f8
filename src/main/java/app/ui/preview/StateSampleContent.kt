/*
 * Builds one sample claims UI state and renders ClaimsContent with it. Tab titles and the text
 * fields of four DeductionClaimInfo entries come from StringDecoder.decode, and since no code here
 * writes to the state and events are dropped, the screen stays as first built.
 */
package app.ui.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.fenrolor.mobile.features.result.commuter.model.DeductionClaimInfo
import com.example.app.ui.screens.claims.reimbursement.preview.ClaimsContent
import runtime.strings.StringDecoder

/** Composable that builds a hardcoded PickerState and renders ClaimsContent. */
internal object StateSampleContent {

    @Composable
    operator fun invoke() {
        // remember keeps the same MutableState across recompositions, so the decode calls and list
        // building run only on first composition; without it each recomposition would build a
        // fresh state.
        val state = remember {
            // Two titles, so tab indexes 0 and 1 both have an entry.
            val tabTitles = listOf(StringDecoder.decode("YFK0t"), StringDecoder.decode("YFKYZ"))
            // ClaimsContent receives this MutableState itself as viewState; nothing assigns it a
            // new value.
            mutableStateOf(
                CommuteClaimScreen.CommuteClaimUiState(
                    StringDecoder.decode("YFKY7"),
                    0,
                    tabTitles,
                    listOf(
                        DeductionClaimInfo(1, StringDecoder.decode("YFKYY"), StringDecoder.decode("YFKYo"), 4, 40.0, 40.0, 10.0, 10.0, StringDecoder.decode("YFKY6"), StringDecoder.decode("YFKYF"), true, true, false, true, 1, StringDecoder.decode("YFKY0"), true),
                        DeductionClaimInfo(2, StringDecoder.decode("YFKYN"), StringDecoder.decode("YFKYM"), 4, 30.0, 30.0, 15.0, 0.0, StringDecoder.decode("YFKYm"), StringDecoder.decode("YFKYV"), true, false, true, false, 0, StringDecoder.decode("YFKY5"), false),
                        DeductionClaimInfo(3, StringDecoder.decode("YFKYu"), StringDecoder.decode("YFKYB"), 4, 20.0, 20.0, 10.0, 10.0, StringDecoder.decode("YFKYn"), StringDecoder.decode("YFKYp"), false, false, false, false, 0, StringDecoder.decode("YFKYi"), true),
                        DeductionClaimInfo(4, StringDecoder.decode("YFKYy"), StringDecoder.decode("YFKY8"), 4, 50.0, 50.0, 15.0, 15.0, StringDecoder.decode("YFKYk"), StringDecoder.decode("YFKYQ"), false, false, false, false, 0, StringDecoder.decode("YFKYP"), false),
                    ),
                    false,
                    false,
                    375.0,
                    250.0,
                    false,
                    false,
                    false,
                ),
            )
        }
        // The empty onEvent lambda means interactions inside ClaimsContent change nothing.
        ClaimsContent(
            viewState     = state,
            onEvent       = { },
        )
    }
}
