package ixvora.n739h8.nZDmA2.ui.agreement

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import runtime.strings.StringDecoder

/** Sample state for the account agreement screen's previews: a loaded, signed agreement. */
object PreviewDummiesAccountAgreement {
    /**
     * The texts are decoded when this object is first used; selectedAccount gets the same decoded
     * text for both its fields.
     */
    val stateOfQualifiedAgreementMock: StateFlow<AccountAgreementState.AgreementUiState> = MutableStateFlow(
        AccountAgreementState.AgreementUiState(
            isLoading = false,
            isServiceUnavailable = false,
            accountAgreementDateAgreed = StringDecoder.decode("YNHl"),
            selectedAccount = AccountAgreementState.SelectedAccount(StringDecoder.decode("YNHc"), StringDecoder.decode("YNHc")),
            agreementText = StringDecoder.decode("YNHC"),
        )
    )
}
