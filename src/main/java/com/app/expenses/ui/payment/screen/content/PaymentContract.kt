/*
 * Describes one payment screen as plain values: an immutable ExpenseScreenState that implements
 * UiState, the row types it nests, NavigationEffect objects that implement UiEffect, and
 * ExpenseAction events that implement UiEvent. State nests downward: ExpenseScreenState holds
 * ExpenseWithAccounts rows, each pairing one ExpenseRecord with its AccountBalance list, next to a
 * flat ExternalAccount list and a separate accountsForAgreement list. No type here holds mutable
 * state or calls another type, so a change means building a new instance, for example with the
 * copy function Kotlin generates for data classes. Every leaf type except SetAmount and
 * SetExpenseAccountNumber overrides toString by joining StringDecoder.decode fragments with its
 * field values.
 */
package com.app.expenses.ui.payment.screen.content

import com.example.claims.documents.result.model.AttachmentItem
import app.main.AccountTypes
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import app.expenses.ui.MailingAddress
import runtime.strings.StringDecoder

/**
 * PaymentContract has no members of its own and works only as a namespace, so its nested types are
 * referenced as PaymentContract.X and an instance of it carries nothing.
 */
class PaymentContract {
    /**
     * Screen snapshot whose generated equals and hashCode compare all 25 constructor properties,
     * so two states built separately from the same values are equal. Only tempProvider,
     * expenseIdForAttachingDocument, expenseIdToBeDeleted and deleteExpenseProviderName are
     * nullable; editingProviderForAccountId is a non-null String, so it can never hold null.
     * totalAmount is a Double, so sums carry binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    data class ExpenseScreenState(
        val expensesWithAccounts: List<ExpenseWithAccounts>,
        val externalAccounts: List<ExternalAccount>,
        val isLoading: Boolean,
        val isSubmitFailed: Boolean,
        val isServiceUnavailable: Boolean,
        val isIAgreeSelected: Boolean,
        val isReimburseMode: Boolean,
        val areMultipleExpenses: Boolean,
        val totalAmount: Double,
        val isSubmitAllowed: Boolean,
        val accountsForAgreement: List<AccountBalance>,
        val editingProviderForAccountId: String,
        val tempProvider: MailingAddress?,
        val isProviderStateListExpended: Boolean,
        val isAddDocumentsBottomSheetOpen: Boolean,
        val expenseIdForAttachingDocument: String?,
        val isCameraAvailable: Boolean,
        val cameraPermissionState: AccountTypes.PermissionState,
        val checkForCameraPermission: Boolean,
        val showCameraPermissionRequiredDialog: Boolean,
        val showCameraNotFoundDialog: Boolean,
        val noExpenseIsEligible: Boolean,
        val expenseIdToBeDeleted: String?,
        val deleteExpenseProviderName: String?,
        val newExternalAccountAdded: Boolean,
    ) : UiState {
        /**
         * Replaces the generated data-class toString: a decoded fragment comes before each of the
         * 25 properties in declaration order, and one more follows the last. Nested lists and
         * records render through their own toString overrides. A nullable property that is null,
         * such as expenseIdToBeDeleted, is appended as the text null, because String.plus accepts
         * Any?.
         */
        override fun toString(): String {
            return StringDecoder.decode("YNE00") + expensesWithAccounts + StringDecoder.decode("YNE0Y") +
                externalAccounts + StringDecoder.decode("YNE0o") + isLoading + StringDecoder.decode("YNE06") +
                isSubmitFailed + StringDecoder.decode("YNE0F") + isServiceUnavailable +
                StringDecoder.decode("YNE05") + isIAgreeSelected + StringDecoder.decode("YNE0N") +
                isReimburseMode + StringDecoder.decode("YNE0M") + areMultipleExpenses +
                StringDecoder.decode("YNE0m") + totalAmount + StringDecoder.decode("YNE0V") + isSubmitAllowed +
                StringDecoder.decode("YNE0i") + accountsForAgreement + StringDecoder.decode("YNE0u") +
                editingProviderForAccountId + StringDecoder.decode("YNE0B") + tempProvider +
                StringDecoder.decode("YNE0n") + isProviderStateListExpended + StringDecoder.decode("YNE0p") +
                isAddDocumentsBottomSheetOpen + StringDecoder.decode("YNE0P") + expenseIdForAttachingDocument +
                StringDecoder.decode("YNE0y") + isCameraAvailable + StringDecoder.decode("YNE08") +
                cameraPermissionState + StringDecoder.decode("YNE0k") + checkForCameraPermission +
                StringDecoder.decode("YNE0Q") + showCameraPermissionRequiredDialog +
                StringDecoder.decode("YNE07") + showCameraNotFoundDialog + StringDecoder.decode("YNE0r") +
                noExpenseIsEligible + StringDecoder.decode("YNE0W") + expenseIdToBeDeleted +
                StringDecoder.decode("YNE0x") + deleteExpenseProviderName + StringDecoder.decode("YNE0O") +
                newExternalAccountAdded + StringDecoder.decode("YNE0b")
        }
    }

    /**
     * Pairs one expense with its list of AccountBalance rows; equality compares the record and the
     * whole account list element by element, so changing one account's enteredBalance makes the
     * pair unequal to the previous one.
     */
    data class ExpenseWithAccounts(
        val expense: ExpenseRecord,
        val accounts: List<AccountBalance>
    ) {
        /**
         * Renders as fragment, expense, fragment, accounts, fragment; the list part uses the List
         * toString, which calls AccountBalance.toString for each element.
         */
        override fun toString(): String {
            return StringDecoder.decode("YNEFR") + expense + StringDecoder.decode("YNEFz") + accounts +
                StringDecoder.decode("YNEFa")
        }

        /**
         * Each call to defaultInstance builds a fresh object, but because every class involved
         * here is a data class, two defaults compare equal.
         */
        companion object {
            /** An expense with no values and no paying accounts: what the card's preview draws. */
            fun defaultInstance() = ExpenseWithAccounts(
                ExpenseRecord("", "", "", "", "", "", "", 0.0, "", "", "", "", false, "", "", "", "", "", "",
                    0.0, 0.0, 0.0, false, MailingAddress(), false, emptyList()),
                emptyList()
            )
        }
    }


    /**
     * One expense as 26 flat fields: money values such as amount, paymentsMade and insurancePaid
     * are Double, while dates and ids are Strings. isPayeeAddressIncomplete is stored rather than
     * derived from the payee fields, so a copy that changes payeeStreet1 or payeeZip keeps
     * whatever flag the original held.
     */
    data class ExpenseRecord(
        val expenseDate: String,
        val expenseId: String,
        val claimId: String,
        val realClaimId: String,
        val status: String,
        val claimDate: String,
        val claimDateString: String,
        val unpaidAmount: Double,
        val expenseType: String,
        val expenseTypeIcon: String,
        val patientName: String,
        val source: String,
        val isIntegrated: Boolean,
        val payeeName: String,
        val payeeStreet1: String,
        val payeeStreet2: String,
        val payeeState: String,
        val payeeCity: String,
        val payeeZip: String,
        val amount: Double,
        val paymentsMade: Double,
        val insurancePaid: Double,
        val isPrivate: Boolean,
        val provider: MailingAddress,
        val isPayeeAddressIncomplete: Boolean,
        val linkedDocuments: List<AttachmentItem>
    ) {
        /**
         * Same scheme as the state: a decoded fragment before each of the 26 fields and one
         * closing fragment; linkedDocuments renders through the List toString and each
         * AttachmentItem's own toString.
         */
        override fun toString(): String {
            return StringDecoder.decode("YNEM0") + expenseDate + StringDecoder.decode("YNEMY") + expenseId +
                StringDecoder.decode("YNEMo") + claimId + StringDecoder.decode("YNEM6") + realClaimId +
                StringDecoder.decode("YNEMF") + status + StringDecoder.decode("YNEM5") + claimDate +
                StringDecoder.decode("YNEMN") + claimDateString + StringDecoder.decode("YNEMM") + unpaidAmount +
                StringDecoder.decode("YNEMm") + expenseType + StringDecoder.decode("YNEMV") + expenseTypeIcon +
                StringDecoder.decode("YNEMi") + patientName + StringDecoder.decode("YNEMu") + source +
                StringDecoder.decode("YNEMB") + isIntegrated + StringDecoder.decode("YNEMn") + payeeName +
                StringDecoder.decode("YNEMp") + payeeStreet1 + StringDecoder.decode("YNEMP") + payeeStreet2 +
                StringDecoder.decode("YNEMy") + payeeState + StringDecoder.decode("YNEM8") + payeeCity +
                StringDecoder.decode("YNEMk") + payeeZip + StringDecoder.decode("YNEMQ") + amount +
                StringDecoder.decode("YNEM7") + paymentsMade + StringDecoder.decode("YNEMr") + insurancePaid +
                StringDecoder.decode("YNEMW") + isPrivate + StringDecoder.decode("YNEMx") + provider +
                StringDecoder.decode("YNEMO") + isPayeeAddressIncomplete + StringDecoder.decode("YNEMb") +
                linkedDocuments + StringDecoder.decode("YNEMU")
        }
    }

    /**
     * enteredBalance is a String while the other amounts are Double, so it can hold text that is
     * not yet a number, such as an empty string. Nothing in this class parses it or recomputes
     * availableAfterPay from it.
     */
    data class AccountBalance(
        val name: String,
        val availableBalance: Double,
        val enteredBalance: String,
        val availableAfterPay: Double,
        val accountId: String,
        val type: String,
        val accountType: Int,
        val showAmountAdjusted: Boolean,
        val showExceedsAmount: Boolean
    ) {
        /**
         * Nine fields, each preceded by a decoded fragment, plus one closing fragment.
         */
        override fun toString(): String {
            return StringDecoder.decode("YNEYf") + name + StringDecoder.decode("YNEYE") + availableBalance +
                StringDecoder.decode("YNEYw") + enteredBalance + StringDecoder.decode("YNEYq") +
                availableAfterPay + StringDecoder.decode("YNEY3") + accountId + StringDecoder.decode("YNEYD") +
                type + StringDecoder.decode("YNEYI") + accountType + StringDecoder.decode("YNEYc") +
                showAmountAdjusted + StringDecoder.decode("YNEYT") + showExceedsAmount +
                StringDecoder.decode("YNEYG")
        }
    }

    /**
     * isSelected is part of equality, so two lists that differ only in which account is selected
     * compare unequal.
     */
    data class ExternalAccount(
        val name: String,
        val canBeUsedForReimbursements: Boolean,
        val paymentAuthorizationId: String,
        val isPaperCheckAccount: Boolean,
        val isSelected: Boolean
    ) {
        /**
         * Five fields, each preceded by a decoded fragment, with one fragment closing the text.
         */
        override fun toString(): String {
            return StringDecoder.decode("YNEb") + name + StringDecoder.decode("YNEU") + canBeUsedForReimbursements +
                StringDecoder.decode("YNEA") + paymentAuthorizationId + StringDecoder.decode("YNEL") +
                isPaperCheckAccount + StringDecoder.decode("YNEX") + isSelected + StringDecoder.decode("YNE1")
        }
    }

    /**
     * Sealed and implementing UiEffect; its only direct subclass is NavigationEffect, so a when
     * over ScreenEffect that names every NavigationEffect object needs no else branch.
     */
    sealed class ScreenEffect : UiEffect {

        /**
         * All eight subtypes are field-less data objects, so each exists as a single instance.
         * Adding another object here makes any exhaustive when over this type fail to compile
         * until it handles the new case.
         */
        sealed class NavigationEffect : ScreenEffect() {
            data object Retry : NavigationEffect() {
                /**
                 * Overrides the name-based toString a data object would otherwise print; the text
                 * is whatever StringDecoder.decode returns for the key, and the other effect
                 * objects follow the same pattern.
                 */
                override fun toString(): String {
                    return StringDecoder.decode("YNE3")
                }
            }

            data object Close : NavigationEffect() {
                override fun toString(): String {
                    return StringDecoder.decode("YNEM1")
                }
            }

            data object Dismiss : NavigationEffect() {
                override fun toString(): String {
                    return StringDecoder.decode("YNEq")
                }
            }

            data object Confirm : NavigationEffect() {
                override fun toString(): String {
                    return StringDecoder.decode("YNE01")
                }
            }

            data object Cancel : NavigationEffect(){
                override fun toString(): String {
                    return StringDecoder.decode("YNE5a")
                }
            }

            data object Submit : NavigationEffect(){
                override fun toString(): String {
                    return StringDecoder.decode("YNEYH")
                }
            }

            data object Save : NavigationEffect(){
                override fun toString(): String {
                    return StringDecoder.decode("YNEMX")
                }
            }

            data object Refresh : NavigationEffect() {
                override fun toString(): String {
                    return StringDecoder.decode("YNEG")
                }
            }
        }
    }

    /**
     * Sealed set of events implementing UiEvent. Events without values are data objects; those
     * with values are data classes, except SetAmount and SetExpenseAccountNumber, which are plain
     * classes.
     */
    sealed class ExpenseAction : UiEvent {

        /**
         * Plain class, not a data class: equals is reference identity and toString is the default
         * one from Any. Two SetAmount events with the same expenseId, accountId and amount
         * therefore compare unequal, and removing duplicates by equality never merges them. amount
         * is text, like AccountBalance.enteredBalance, so parsing is left to whoever receives the
         * event.
         */
        class SetAmount(val expenseId: String, val accountId: String, val amount: String) :
            ExpenseAction()

        /**
         * Also a plain class, with the same identity equality and default toString as SetAmount.
         */
        class SetExpenseAccountNumber(val expenseId: String, val accountNumber: String) :
            ExpenseAction()

        /**
         * Each data object below is a single instance, so matching works with is or ==; each
         * overrides toString with a decoded text.
         */
        data object DismissDialog : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNET")
            }
        }

        data object AddExternalAccount : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNE62")
            }
        }

        data object AgreeToTerms : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEML")
            }
        }

        data object SubmitExpenses : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEmc")
            }
        }

        data object ReimburseModeToggled : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEC")
            }
        }

        data object ConfirmAgreement : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNE7")
            }
        }

        data object ConfirmDelete : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEME")
            }
        }

        data object NavigateBack : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEm")
            }
        }

        data object ShowProviderList : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEYv")
            }
        }

        data object OpenProviderSearch : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEYW")
            }
        }

        data object RefreshAccounts : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEMa")
            }
        }

        data object RetryUpload : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNE54")
            }
        }

        data object OpenCamera : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEMT")
            }
        }

        data object LoadExpenses : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEMG")
            }
        }

        data object ClearError : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEMA")
            }
        }

        data object CloseCamera : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEl")
            }
        }

        /**
         * CameraPermissionGranted and CameraPermissionDenied carry no value, while the state holds
         * a separate cameraPermissionState of type AccountTypes.PermissionState, so these events
         * alone do not carry a PermissionState value.
         */
        data object CameraPermissionGranted : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNENx")
            }
        }

        data object CameraPermissionDenied : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEM4")
            }
        }

        /**
         * SetZip, SetName, SetState, SetCity, SetStreet1 and SetStreet2 each carry one String and
         * no account or expense id, so the event alone does not say which address it edits.
         */
        data class SetZip(val zip: String) : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEJ") + zip + StringDecoder.decode("YNEK")
            }
        }

        data class SetName(val name: String) : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEo") + name + StringDecoder.decode("YNE6")
            }
        }

        data class SetState(val state: String) : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNER") + state + StringDecoder.decode("YNEz")
            }
        }

        data class SetCity(val city: String) : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEM3") + city + StringDecoder.decode("YNEMD")
            }
        }

        /**
         * ExternalAccount also has a paymentAuthorizationId field of the same String type.
         */
        data class PaymentAuthorized(val paymentAuthorizationId: String) : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEMH") + paymentAuthorizationId + StringDecoder.decode("YNEMv")
            }
        }

        /**
         * A data class over one Boolean, so SetAgreementAllowed(true) equals any other
         * SetAgreementAllowed(true), unlike the plain-class SetAmount.
         */
        data class SetAgreementAllowed(val isAllowed: Boolean) : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEmD") + isAllowed + StringDecoder.decode("YNEmI")
            }
        }

        data class ClaimSelected(val claimId: String) : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEu") + claimId + StringDecoder.decode("YNEB")
            }
        }

        data class ExpenseSelected(val expenseId: String) : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNE6h") + expenseId + StringDecoder.decode("YNE6S")
            }
        }

        data class SetStreet1(val street1: String) : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEN") + street1 + StringDecoder.decode("YNEM")
            }
        }

        data class SetStreet2(val street2: String) : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEFZ") + street2 + StringDecoder.decode("YNEF0")
            }
        }

        /**
         * Equality covers both the document and expenseId, so sending the same AttachmentItem for
         * two expenses gives two distinct events; AttachmentItem's own equals decides whether the
         * documents match.
         */
        data class AttachDocument(val document: AttachmentItem, val expenseId: String) :
            ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNE8") + document + StringDecoder.decode("YNEk") + expenseId +
                    StringDecoder.decode("YNEQ")
            }
        }

        /**
         * Carries only a Boolean, with no account name or authorization id, so the event does not
         * say which ExternalAccount it applies to.
         */
        data class SetSelected(val isSelected: Boolean) : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEMI") + isSelected + StringDecoder.decode("YNEMc")
            }
        }

        /**
         * Carries only expenseId. The ConfirmDelete data object carries no id at all, and the
         * state has separate expenseIdToBeDeleted and deleteExpenseProviderName fields, so any id
         * a confirm step uses is not in that event.
         */
        data class DeleteExpense(val expenseId: String) : ExpenseAction(){
            override fun toString(): String {
                return StringDecoder.decode("YNEE") + expenseId + StringDecoder.decode("YNEw")
            }
        }
    }
}
