/*
 * Renders AgreementScreen in a fixed, loaded state with long placeholder text, no selected account
 * and an event handler that does nothing.
 */
package ixvora.n739h8.nZDmA2.ui.agreement

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum

import runtime.strings.StringDecoder

internal val AgreementStateLambda: @Composable () -> Unit = {
    val state = remember {
        // LoremIpsum yields a single value, and first() takes that 1000-word string.
        val agreementText = LoremIpsum(1000).values.first()
        val agreedDate = StringDecoder.decode("YNHn")
        mutableStateOf(
            AccountAgreementState.AgreementUiState(
                isLoading = false,
                isServiceUnavailable = false,
                selectedAccount = null,
                accountAgreementDateAgreed = agreedDate,
                agreementText = agreementText
            )
        )
    }
    // Events are ignored in the preview
    val onEvent = remember<(AccountAgreementState.AgreementEvent) -> Unit> { {} }
    AgreementScreen(
        state,
        onEvent
    )
}
