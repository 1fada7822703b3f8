/*
 * Builds sample content for the address form. stateSampleContent gives AddressFormScreen a
 * remembered AddressEditorState and an action handler that drops every action.
 * surfaceSampleContent places that same lambda inside a Surface that fills the available space
 * with the theme's background colour. Because the handler does nothing and the state is exposed
 * only as read-only State, the form shows its initial values and does not react to input.
 */
package app.ui.profile.address.editor

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import runtime.strings.StringDecoder

// Sample content: an address form with prefilled addresses, and the same form on a full-size surface.
object SampleComposables {
    /**
     * remember keeps one State instance across recompositions, so the sample addresses are decoded
     * and built only on the first composition. The no-op handler is also remembered, so its
     * identity stays stable between redraws.
     */
    internal val stateSampleContent: @Composable () -> Unit = {
        val state: State<AddressEditorScreen.AddressEditorState> = remember {
            // Arguments are positional and must follow AddressEditorState's constructor order:
            // four false flags, then four PostalAddress values of six decoded strings each, then
            // fourteen false flags. Adding or reordering a parameter in that constructor shifts
            // these values onto the wrong fields.
            mutableStateOf(
                AddressEditorScreen.AddressEditorState(
                    false, false, false, false,
                    AddressEditorScreen.PostalAddress(
                        StringDecoder.decode("YNPov"), StringDecoder.decode("YNPoR"),
                        StringDecoder.decode("YNPoz"), StringDecoder.decode("YNPoa"),
                        StringDecoder.decode("YNPol"), StringDecoder.decode("YNPoH")
                    ),
                    AddressEditorScreen.PostalAddress(
                        StringDecoder.decode("YNPoK"), StringDecoder.decode("YNPoe"),
                        StringDecoder.decode("YNPog"), StringDecoder.decode("YNPoj"),
                        StringDecoder.decode("YNPo4"), StringDecoder.decode("YNPoJ")
                    ),
                    AddressEditorScreen.PostalAddress(
                        StringDecoder.decode("YNPo2"), StringDecoder.decode("YNPod"),
                        StringDecoder.decode("YNPos"), StringDecoder.decode("YNPot"),
                        StringDecoder.decode("YNPoh"), StringDecoder.decode("YNPoS")
                    ),
                    AddressEditorScreen.PostalAddress(
                        StringDecoder.decode("YNP6Y"), StringDecoder.decode("YNP6o"),
                        StringDecoder.decode("YNP66"), StringDecoder.decode("YNP6F"),
                        StringDecoder.decode("YNP6Z"), StringDecoder.decode("YNP60")
                    ),
                    false, false, false, false, false, false, false,
                    false, false, false, false, false, false, false
                )
            )
        }
        val onAction: (AddressEditorScreen.AddressFieldAction) -> Unit =
            remember { { _: AddressEditorScreen.AddressFieldAction -> } }
        AddressFormScreen(state, onAction)
    }

    /**
     * Reuses stateSampleContent as the Surface content, so both samples show identical form data.
     * MaterialTheme.colorScheme is read from whatever theme encloses this call.
     */
    internal val surfaceSampleContent: @Composable () -> Unit = {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background, content = stateSampleContent)
    }
}
