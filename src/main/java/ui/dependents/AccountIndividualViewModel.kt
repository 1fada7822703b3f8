package ui.dependents

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.core.data.remote.api.member.model.AuthorizedUserAccess
import app.core.data.remote.api.member.model.MemberDefinedIndividual
import app.core.data.remote.api.member.model.MemberDependent
import app.main.AccountTypes
import app.ui.contract.BaseViewModel
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.domain.accounts.AccountsService
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import kotlinx.coroutines.launch
import ui.dependents.DependentsUiModels.DependentInfo
import ui.dependents.DependentsUiModels.DependentsAction
import ui.dependents.DependentsUiModels.DependentsNavigationEvent.ExternalLinkEvent
import ui.dependents.DependentsUiModels.DependentsUiState

/**
 * The member's dependents and authorized users (the compliance screen's host): the list from the
 * server, the form that adds or edits one, and the removal of a role or of the whole individual
 * after the member confirms it.
 */
class AccountIndividualViewModel(
    private val accountsService: AccountsService,
    tracker: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<DependentsAction, DependentsUiState, ExternalLinkEvent>(tracker, savedStateHandle) {

    override fun setInitialState() = DependentsUiState(
        accountIndividuals = emptyList(),
        accountIndividualsUI = DependentInfo(),
        showIsTaxEligibleOption = false,
    )

    init {
        loadIndividuals()
    }

    private fun loadIndividuals() {
        setState { copy(isLoading = true) }
        viewModelScope.launch {
            val result = accountsService.getMemberDefinedIndividuals()
            val isHsa = accountsService.checkIfIsHSAAccount()
            if (result is ApiResult.ApiSuccess) {
                setState {
                    copy(
                        isLoading = false,
                        accountIndividuals = result.data.toMemberInfos(),
                        accountIndividualsInfo = result.data.associateBy { it.memberDefinedIndividualId }.toMutableMap(),
                        isHsaAccount = isHsa,
                        showIsTaxEligibleOption = isHsa,
                    )
                }
            } else {
                setState { copy(isLoading = false, shouldShowUpdateErrorInfo = true) }
            }
        }
    }

    /** The form with one change: the incomplete flag and the name errors follow it. */
    private fun editForm(change: DependentInfo.() -> DependentInfo) {
        val form = viewState.value.accountIndividualsUI.change()
        setState {
            copy(
                accountIndividualsUI = form.copy(isAnyDependentFieldIncomplete = hasMissingFields(form)),
                showFirstNameErrorMessage = form.firstName.isEmpty(),
                showLastNameErrorMessage = form.lastName.isEmpty(),
                hasChangedFormData = true,
            )
        }
    }

    private fun openForm(info: DependentInfo?, editing: Boolean) {
        setState {
            copy(
                accountIndividualsUI = info ?: DependentInfo(),
                isInEditMode = editing,
                isAddNewDependent = info?.memberDefinedIndividualId == null,
                selectedAuthorizedMemberDependentInd = info?.memberDefinedIndividualId,
                hasChangedFormData = false,
                showFirstNameErrorMessage = false,
                showLastNameErrorMessage = false,
            )
        }
    }

    private fun clearForm() {
        openForm(null, editing = false)
        setState {
            copy(
                shouldShowInfoDialog = false,
                shouldShowPrivateAccountDialog = false,
                removeConfirmationDialogType = AccountTypes.RemovalPolicy.NONE,
            )
        }
    }

    /**
     * The record to send: the stored one (when the individual exists) with the form's fields; a role the
     * form no longer holds is sent marked removed.
     */
    private fun toRecord(info: DependentInfo): MemberDefinedIndividual {
        val stored = viewState.value.accountIndividualsInfo[info.memberDefinedIndividualId]
        return (stored?.copy() ?: MemberDefinedIndividual()).apply {
            memberDefinedIndividualId = info.memberDefinedIndividualId
            firstName = info.firstName
            middleName = info.middleName
            lastName = info.lastName
            suffix = info.suffix
            relationship = info.relationship
            dateOfBirth = info.dateOfBirth
            memberDefinedIndividualAsDependent = if (info.isDependent == true) {
                (memberDefinedIndividualAsDependent?.copy() ?: MemberDependent()).apply {
                    gender = info.gender
                    taxEligible = info.isTaxEligible
                }
            } else {
                memberDefinedIndividualAsDependent?.copy(removed = true)
            }
            memberDefinedIndividualAsAuthorizedUser = if (info.isAuthorizedUser == true) {
                (memberDefinedIndividualAsAuthorizedUser?.copy() ?: AuthorizedUserAccess()).apply {
                    accessLevel = info.accessLevel
                }
            } else {
                memberDefinedIndividualAsAuthorizedUser?.copy(removed = true)
            }
        }
    }

    private fun save(info: DependentInfo) {
        if (validateMember(info) != AccountTypes.ValidationResult.VALIDATED_PASSED) {
            setState {
                copy(
                    showFirstNameErrorMessage = info.firstName.isEmpty(),
                    showLastNameErrorMessage = info.lastName.isEmpty(),
                )
            }
            return
        }
        send(toRecord(info)) { record ->
            if (record.memberDefinedIndividualId == null) {
                accountsService.createMemberDefinedIndividual(record)
            } else {
                accountsService.updateAccountIndividualInfo(record)
            }
        }
    }

    /** Carries out the removal the member confirmed: one role goes, or the whole individual. */
    private fun confirmRemoval(policy: AccountTypes.RemovalPolicy) {
        val form = viewState.value.accountIndividualsUI
        when (policy) {
            AccountTypes.RemovalPolicy.REMOVE_DEPENDENT ->
                send(toRecord(form.copy(isDependent = false))) { accountsService.updateAccountIndividualInfo(it) }
            AccountTypes.RemovalPolicy.REMOVE_AUTHORIZED ->
                send(toRecord(form.copy(isAuthorizedUser = false))) { accountsService.updateAccountIndividualInfo(it) }
            AccountTypes.RemovalPolicy.REMOVE_DESIGNATIONS ->
                send(toRecord(form)) { accountsService.removeMemberDefinedIndividual(it) }
            AccountTypes.RemovalPolicy.NONE -> save(form)
        }
    }

    /** Sends a change; on success the form closes and the list is fetched again. */
    private fun send(record: MemberDefinedIndividual, call: suspend (MemberDefinedIndividual) -> ApiResult<MemberDefinedIndividual>) {
        setState { copy(isLoading = true, removeConfirmationDialogType = AccountTypes.RemovalPolicy.NONE) }
        viewModelScope.launch {
            if (call(record) is ApiResult.ApiSuccess) {
                openForm(null, editing = false)
                setState { copy(shouldShowUpdateSuccessInfo = true, shouldShowUpdateErrorInfo = false) }
                loadIndividuals()
            } else {
                setState { copy(isLoading = false, shouldShowUpdateErrorInfo = true, shouldShowUpdateSuccessInfo = false) }
            }
        }
    }

    override fun handleEvents(event: DependentsAction) {
        when (event) {
            is DependentsAction.SetFirstName -> editForm { copy(firstName = event.fName) }
            is DependentsAction.SetMiddleName -> editForm { copy(middleName = event.mName) }
            is DependentsAction.SetLastName -> editForm { copy(lastName = event.lName) }
            is DependentsAction.SetSuffix -> editForm { copy(suffix = event.suffix) }
            is DependentsAction.SetRelationship -> editForm { copy(relationship = event.relationship) }
            is DependentsAction.SetDateOfBirth -> editForm { copy(dateOfBirth = event.dateOfBirth) }
            is DependentsAction.SetGenderType -> editForm { copy(gender = event.genderType) }
            is DependentsAction.SetAccessLevel -> editForm { copy(accessLevel = event.accessLevel) }
            is DependentsAction.SetTaxEligible -> editForm { copy(isTaxEligible = event.isTaxEligible) }
            is DependentsAction.SetDependentInfo -> editForm { event.dependentInfo }
            is DependentsAction.SetAuthorizedUserInfo -> openForm(event.dependentInfo, editing = false)
            is DependentsAction.EditDependentInfo -> openForm(event.dependentInfo, editing = true)
            is DependentsAction.SetDependentInfoUi -> save(event.dependentInfo)
            is DependentsAction.SaveDependentInfo -> save(event.dependentInfo)
            DependentsAction.SaveDependent -> confirmRemoval(viewState.value.removeConfirmationDialogType)
            is DependentsAction.RemoveDependent -> setState { copy(removeConfirmationDialogType = event.removeType) }
            is DependentsAction.SetShowDialog -> setState { copy(shouldShowInfoDialog = event.show) }
            is DependentsAction.SetChangeState -> setState { copy(hasChangedFormData = event.changeState) }
            is DependentsAction.ChangeEditState -> setState { copy(isInEditMode = event.changeState) }
            DependentsAction.ShowHipaaInfo -> setEffect { ExternalLinkEvent.OpenHipaaInfo }
            DependentsAction.DismissInfoDialog -> setState {
                copy(
                    shouldShowInfoDialog = false,
                    shouldShowPrivateAccountDialog = false,
                    shouldShowUpdateSuccessInfo = false,
                    shouldShowUpdateErrorInfo = false,
                )
            }
            DependentsAction.CancelEdit -> openForm(null, editing = false)
            DependentsAction.ClearDependentInfo, DependentsAction.ClearForm -> clearForm()
        }
    }
}
