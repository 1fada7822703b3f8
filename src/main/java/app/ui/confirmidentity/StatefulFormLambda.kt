/*
 * Builds the innermost confirm-identity content: it keeps one ConfirmIdentityState in composition
 * memory, pairs it with a handler that ignores every event, and passes both to
 * ConfirmIdentityContent. Two replace groups each hold one remembered value, so the state and the
 * handler are created only on the first pass and survive recomposition.
 */
package app.ui.confirmidentity

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import app.mobile.client.feature.result.model.MemberDetails

import runtime.strings.StringDecoder

// Renders the confirm-identity content with a remembered initial state and a no-op event handler.
internal object StatefulFormLambda : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // This is the same skip rule as the background lambda: it recomposes unless the low bits
        // of changed equal 2 and the composer is skipping.
        if ((changed and 3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(274948376, changed, -1, StringDecoder.decode("YNw6"))
            }
            composer.startReplaceGroup(-339861818)
            var rememberedState = composer.rememberedValue()
            // Composer.Empty means nothing is stored yet, and only then is the initial state built
            // and saved, so later recompositions reuse the same MutableState instead of resetting
            // it.
            if (rememberedState == Composer.Empty) {
                val initialState = mutableStateOf(
                    ConfirmIdentityContract.ConfirmIdentityState(
                        false,
                        MemberDetails(),
                        ConfirmIdentityContract.ConfirmIdentityForm(StringDecoder.decode("YNw5"), StringDecoder.decode("YNwF"), false),
                        false, false, false, false, false
                    )
                )
                composer.updateRememberedValue(initialState)
                rememberedState = initialState
            }
            val state = rememberedState as MutableState<ConfirmIdentityContract.ConfirmIdentityState>
            composer.endReplaceGroup()
            // Only a read-only State view reaches ConfirmIdentityContent, and because the handler
            // drops events, nothing in this file changes the state after creation.
            val readOnlyState: State<ConfirmIdentityContract.ConfirmIdentityState> = state
            composer.startReplaceGroup(-339846050)
            var rememberedOnEvent = composer.rememberedValue()
            if (rememberedOnEvent == Composer.Empty) {
                rememberedOnEvent = { _: ConfirmIdentityContract.ConfirmIdentityEvent -> }
                composer.updateRememberedValue(rememberedOnEvent)
            }
            val onEvent = rememberedOnEvent as (ConfirmIdentityContract.ConfirmIdentityEvent) -> Unit
            composer.endReplaceGroup()
            ConfirmIdentityContent(readOnlyState, onEvent, composer, 54)
            if (isTraceInProgress()) {
                traceEventEnd()
                return
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
