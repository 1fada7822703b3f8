/*
 * Holds the data types for a screen that lists and edits an account's dependents and authorized
 * users. DependentsAction values are UiEvents that drive changes to DependentsUiState, the
 * screen's UiState. DependentsNavigationEvent values are UiEffects that ask for external links to
 * be opened. DependentsMessage reports a save or load result as either an error text or a list of
 * MemberDefinedIndividual records. Because data class copy() is shallow, every copied state keeps
 * the same accountIndividualsInfo map instance, so a mutation of that map shows in each copy.
 */
package ui.dependents

import app.core.data.remote.api.member.model.MemberDefinedIndividual
import app.main.AccountTypes
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import runtime.strings.StringDecoder

/**
 * Serves only as a namespace; the nested types are not inner classes, so none of them holds a
 * reference to an instance of this class.
 */
class DependentsUiModels {
    /**
     * Callers must supply accountIndividuals, accountIndividualsUI and showIsTaxEligibleOption,
     * since those have no defaults. accountIndividuals holds the listed people, while
     * accountIndividualsUI holds the single record bound to the form.
     */
    data class DependentsUiState(
        val accountIndividuals : List<DependentInfo>,
        val showFirstNameErrorMessage: Boolean = false,
        val showLastNameErrorMessage : Boolean = false,
        val isLoading : Boolean = false,
        val isInEditMode : Boolean = false,
        val shouldShowInfoDialog: Boolean = false,
        val shouldShowPrivateAccountDialog : Boolean = false,
        val isAddNewDependent : Boolean = false,
        val selectedAuthorizedMemberDependentInd: Long? = null,
        val shouldShowUpdateSuccessInfo : Boolean = false,
        val shouldShowUpdateErrorInfo : Boolean = false,
        val isHsaAccount : Boolean = false,
        val hasChangedFormData: Boolean? = false,
        val removeConfirmationDialogType: AccountTypes.RemovalPolicy = AccountTypes.RemovalPolicy.NONE,
        val accountIndividualsInfo : MutableMap<Long?, MemberDefinedIndividual> = mutableMapOf(),
        val accountIndividualsUI : DependentInfo,
        val showIsTaxEligibleOption: Boolean
    ): UiState

    /**
     * Each String field defaults to the result of StringDecoder.decode on the same fixed input,
     * and that call runs again for every omitted argument at construction.
     * isAnyDependentFieldIncomplete defaults to true, so a freshly built record counts as
     * incomplete until it is set otherwise.
     */
    data class DependentInfo(
        val memberDefinedIndividualId : Long? = null,
        val firstName : String = StringDecoder.decode("YNMC"),
        val middleName: String = StringDecoder.decode("YNMC"),
        val lastName: String= StringDecoder.decode("YNMC"),
        val suffix : String= StringDecoder.decode("YNMC"),
        val fullName : String= StringDecoder.decode("YNMC"),
        val relationship: String = StringDecoder.decode("YNMC"),
        val dateOfBirth : String = StringDecoder.decode("YNMC"),
        val memberId : String= StringDecoder.decode("YNMC"),
        val gender: String = StringDecoder.decode("YNMC"),
        val accessLevel : String= StringDecoder.decode("YNMC"),
        val hipaaStatus: String = StringDecoder.decode("YNMC"),
        val hipaaExpirationDate : String= StringDecoder.decode("YNMC"),
        val dependentId : String= StringDecoder.decode("YNMC"),
        val isDependent : Boolean? = false,
        val memberDefinedIndividualAsDependentId : Long? = null,
        val memberDefinedIndividualAsAuthorizedUserId : Int? = null,
        val isAuthorizedUser : Boolean?= false,
        val isAnyDependentFieldIncomplete : Boolean = true,
        val isTaxEligible: Boolean = false
    )

    /**
     * The form-field actions each carry one String and map to the matching DependentInfo field by
     * name.
     */
    sealed class DependentsAction : UiEvent {
        /**
         * This is the only action whose DependentInfo may be null.
         */
        data class SetAuthorizedUserInfo(val dependentInfo: DependentInfo?) : DependentsAction()
        data class SetDependentInfo(val dependentInfo: DependentInfo) : DependentsAction()
        data class SetDependentInfoUi(val dependentInfo: DependentInfo) : DependentsAction()
        data class SetShowDialog(val show: Boolean) : DependentsAction()
        /**
         * The default NONE matches the default of removeConfirmationDialogType in the state.
         */
        data class RemoveDependent(val removeType: AccountTypes.RemovalPolicy = AccountTypes.RemovalPolicy.NONE) : DependentsAction()
        data class SetFirstName(val fName: String) : DependentsAction()
        data class SetMiddleName(val mName: String) : DependentsAction()
        data class SetLastName(val lName: String) : DependentsAction()
        data class SetSuffix(val suffix: String) : DependentsAction()
        data class SetRelationship(val relationship: String) : DependentsAction()
        data class SetDateOfBirth(val dateOfBirth: String) : DependentsAction()
        data class SetGenderType(val genderType: String) : DependentsAction()
        data class SetAccessLevel(val accessLevel: String) : DependentsAction()
        /**
         * SetChangeState and ChangeEditState carry the same Boolean payload and can be told apart
         * only by their type.
         */
        data class SetChangeState(val changeState: Boolean) : DependentsAction()
        data class ChangeEditState(val changeState: Boolean) : DependentsAction()
        data class EditDependentInfo(val dependentInfo: DependentInfo) : DependentsAction()
        data class SaveDependentInfo(val dependentInfo: DependentInfo) : DependentsAction()
        /**
         * The data objects carry no payload, so equality depends only on type and toString gives
         * the object name.
         */
        data object ShowHipaaInfo : DependentsAction()
        data object DismissInfoDialog : DependentsAction()
        data object ClearDependentInfo : DependentsAction()
        data object CancelEdit : DependentsAction()
        data object SaveDependent : DependentsAction()
        data object ClearForm : DependentsAction()
        data class SetTaxEligible(val isTaxEligible: Boolean) : DependentsAction()
    }

    /**
     * ExternalLinkEvent is the only subtype, so every navigation effect here leads to an external
     * link.
     */
    sealed class DependentsNavigationEvent : UiEffect {
        sealed class ExternalLinkEvent : DependentsNavigationEvent() {
            data object OpenDependentsHelp : ExternalLinkEvent()
            data object OpenHipaaInfo : ExternalLinkEvent()
            /**
             * The URL is passed in the event, whereas OpenDependentsHelp and OpenHipaaInfo carry
             * no URL.
             */
            data class OpenHipaaUrl(val hipaaUrl: String) : ExternalLinkEvent()
            data class OpenQualifiedDependentsUrl(val qualifiedDependentsUrl: String) : ExternalLinkEvent()
        }
    }

    /**
     * This type implements neither UiEvent nor UiEffect.
     */
    sealed class DependentsMessage {
        /**
         * message may be null, which is also its default.
         */
        data class ErrorMessage(val message: String? = null) : DependentsMessage()
        data class SuccessMessage(val successMessage: List<MemberDefinedIndividual>) : DependentsMessage()
    }
}
