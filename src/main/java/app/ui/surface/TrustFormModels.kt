/*
 * Defines the screen contract for a trust form, as nested types of one holder class. User input
 * and clicks arrive as TrustFormAction events, TrustFormUiState carries the TrustInfo field values
 * plus flags for errors, the dropdown and the remove dialog, and DismissEffect objects are one-off
 * UiEffect results.
 */
package app.ui.surface

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

class TrustFormModels {

    data class TrustInfo(
        val trustName: String,
        val taxId: String,
        val streetAddress1: String,
        val streetAddress2: String,
        val city: String,
        val selectedUsaState: String?,
        val zipCode: String,
        val isInEditMode: Boolean,
    )

    sealed class TrustFormEffectBase : UiEffect {
        /**
         * Sealed, so a Kotlin when over DismissEffect must handle all three objects or add an else
         * branch.
         */
        sealed class DismissEffect : TrustFormEffectBase() {

            data object ConfirmDismiss : DismissEffect()

            data object CancelDismiss : DismissEffect()

            data object ShowErrorEffect : DismissEffect()
        }
    }

    data class TrustFormUiState(
        val trust: TrustInfo,
        val showTrustNameErrorMessage: Boolean,
        val showExistingTaxId: Boolean,
        val usaStates: List<String>,
        val dropdownMenuExpanded: Boolean,
        val showRemoveBeneficiaryDialog: Boolean,
        val isIncompleteTrustOrEstateFields: Boolean,
    ) : UiState

    /**
     * Each Changed action carries the new text for one field, while clicks and dropdown toggles
     * need no payload and are data objects.
     */
    sealed class TrustFormAction : UiEvent {
        data object SaveClicked : TrustFormAction()
        data class CityChanged(val city: String) : TrustFormAction()
        data object CancelClicked : TrustFormAction()
        data object ExpandDropdown : TrustFormAction()
        data object CollapseDropdown : TrustFormAction()
        data object RemoveBeneficiaryClicked : TrustFormAction()
        data object ConfirmRemoveClicked : TrustFormAction()
        data class UsaStateChanged(val usaState: String) : TrustFormAction()
        data class StreetAddress1Changed(val address: String) : TrustFormAction()
        data class StreetAddress2Changed(val address: String) : TrustFormAction()
        data class TaxIdChanged(val id: String) : TrustFormAction()
        data class TrustNameChanged(val name: String) : TrustFormAction()
        data class ZipCodeChanged(val zipCode: String) : TrustFormAction()
    }
}
