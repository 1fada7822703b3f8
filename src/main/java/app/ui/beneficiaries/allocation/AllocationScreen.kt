/*
 * Declares the state, list items, navigation effects and row kinds of a beneficiary allocation
 * screen, as nested types of AllocationScreen. AllocationViewState carries what the screen
 * renders, AllocationEvent carries one-off navigation effects, and AllocationRow names the kinds
 * of rows, two of which are tied to a position by an index. Every type overrides toString with
 * text joined from StringDecoder.ugp327 fragments in place of the generated form.
 */
package app.ui.beneficiaries.allocation

import com.mobile.app.data.remote.account.beneficiary.Beneficiary
import app.main.AccountTypes
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import runtime.strings.StringDecoder

class AllocationScreen {
    data class AllocationViewState(
        val isLoading: Boolean,
        val isServiceUnavailable: Boolean,
        val selectedBeneficiary: Beneficiary?,
        val beneficiaries: List<Beneficiary>,
        val allocationItems: List<AllocationItem>,
        val totalPrimaryPercent: String,
        val totalContingentPercent: String,
        val isReviewButtonEnabled: Boolean = false
    ) : UiState {
        /**
         * Replaces the generated data class toString by interleaving decoded fragments with all
         * eight properties in declaration order, so a new property must be added here by hand to
         * appear in the output; equals and hashCode stay generated.
         */
        override fun toString(): String =
            "${StringDecoder.ugp327("Y5dt")}$isLoading${StringDecoder.ugp327("Y5d0Z")}" +
                "$isServiceUnavailable${StringDecoder.ugp327("Y5d00")}$selectedBeneficiary" +
                "${StringDecoder.ugp327("Y5d0Y")}$beneficiaries${StringDecoder.ugp327("Y5d0o")}" +
                "$allocationItems${StringDecoder.ugp327("Y5d06")}$totalPrimaryPercent" +
                "${StringDecoder.ugp327("Y5d0F")}$totalContingentPercent${StringDecoder.ugp327("Y5d05")}" +
                "$isReviewButtonEnabled${StringDecoder.ugp327("Y5d0N")}"
    }

    data class AllocationItem(
        val fullName: String,
        val percentage: Int?,
        val tier: Int?
    ) {
        override fun toString(): String =
            "${StringDecoder.ugp327("Y5d03")}$fullName${StringDecoder.ugp327("Y5d0D")}" +
                "$percentage${StringDecoder.ugp327("Y5d0I")}$tier${StringDecoder.ugp327("Y5d0c")}"
    }

    /**
     * Sealed, so a when over it can be exhaustive; its only subclass is NavigationEvent with four
     * objects.
     */
    sealed class AllocationEvent : UiEffect {
        sealed class NavigationEvent : AllocationEvent() {
            data object BackEvent : NavigationEvent() {
                override fun toString(): String = StringDecoder.ugp327("Y5dx")
            }
            data object NextEvent : NavigationEvent() {
                override fun toString(): String = StringDecoder.ugp327("Y5d0E")
            }

            data object CancelEvent : NavigationEvent() {
                override fun toString(): String = StringDecoder.ugp327("Y5d0T")
            }

            data object SaveEvent : NavigationEvent() {
                override fun toString(): String = StringDecoder.ugp327("Y5d0R")
            }
        }
    }

    /**
     * Implements UiEvent rather than UiState. TierRow and PercentRow carry an index, and
     * PercentRow keeps its percentage as a String, like the totals in the view state.
     */
    sealed class AllocationRow : UiEvent {
        data object EmptyRow : AllocationRow() {
            override fun toString(): String = StringDecoder.ugp327("Y5dL")
        }

        data object HeaderRow : AllocationRow() {
            override fun toString(): String = StringDecoder.ugp327("Y5d0m")
        }

        data class TierRow(val tier: AccountTypes.AllocationTier, val index: Int) : AllocationRow() {
            override fun toString(): String =
                "${StringDecoder.ugp327("Y5d7")}$tier${StringDecoder.ugp327("Y5dr")}$index${StringDecoder.ugp327("Y5dW")}"
        }
        data class PercentRow(val percentage: String, val index: Int) : AllocationRow() {
            override fun toString(): String =
                "${StringDecoder.ugp327("Y5d0l")}$percentage${StringDecoder.ugp327("Y5d0H")}$index${StringDecoder.ugp327("Y5d0v")}"
        }
        data object TotalRow : AllocationRow() {
            override fun toString(): String = StringDecoder.ugp327("Y5d0")
        }
        data object ReviewRow : AllocationRow() {
            override fun toString(): String = StringDecoder.ugp327("Y5d8")
        }
    }
}
