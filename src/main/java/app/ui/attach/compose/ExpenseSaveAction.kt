/*
 * Builds an expense record from the form state, submits it, then links each linked document to the
 * returned claim and reports the outcome through view-model state. The form state's loading and
 * error flags change through small copy-based helpers applied with setState. Loading is set before
 * the submit and cleared at the end on every path that returns normally. Success finishes the save
 * only if every document link succeeded; a failed link or a failed submit sets the error flag
 * instead.
 */
package app.ui.attach.compose

import com.app.data.remote.api.model.ExpenseRecord
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import app.ui.attach.compose.ExpenseClaimModels.ExpenseFormState
import kotlinx.coroutines.CoroutineScope
import runtime.strings.StringDecoder

internal class ExpenseSaveAction(
    private val formState: ExpenseFormState,
    private val viewModel: ExpenseEntryViewModel,
    private val isSaveAndPayOrReimburse: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // One particular expense type is sent under a different id
        val expType = formState.selectedExpenseType.takeIf { it == StringDecoder.decode("YNf0j") }
        // When the selected type equals the first decoded constant, a second decoded constant is
        // sent as the id; any other type is sent unchanged.
        val expTypeId = expType?.let { StringDecoder.decode("YNf0h") } ?: formState.selectedExpenseType
        val provNm = formState.provider.name.ifEmpty { formState.selectedProvider }
        val provNum = formState.provider.name.ifEmpty { formState.selectedProvider }
        // Missing provider address parts fall back to the selected payee's address
        val address1 = formState.provider.street1.ifEmpty {
            formState.claimPayees.find { it.name == formState.selectedRecipient }?.street1
        }
        val address2 = formState.provider.street2.ifEmpty {
            formState.claimPayees.find { it.name == formState.selectedRecipient }?.street2
        }
        val city = formState.provider.city.ifEmpty {
            formState.claimPayees.find { it.name == formState.selectedRecipient }?.city
        }
        val state = formState.provider.state.ifEmpty {
            formState.claimPayees.find { it.name == formState.selectedRecipient }?.state
        }
        val zip = formState.provider.zipCode.ifEmpty {
            formState.claimPayees.find { it.name == formState.selectedRecipient }?.zipCode
        }
        // Null when the selected recipient is not among the dependents.
        val servId = formState.dependents.find { it.name == formState.selectedRecipient }?.dependentId
        val memberName = formState.selectedRecipient
        val memo = viewModel.formatNotesText(formState.note)
        val deviceId = viewModel.profileRepository.getDeviceId()
        val fromDate = formState.dateOfService
        // A blank end date makes the service a single day, ending on its start date.
        val toDate = formState.endDateOfService.ifEmpty { formState.dateOfService }
        // Throws NumberFormatException for a non-numeric total, before any loading state is set.
        val amount = formState.totalExpenseAmount.toDouble()
        val acctNum = formState.accountNumberWithProvider

        val item = ExpenseRecord(
            expenseType = expTypeId,
            providerName = provNm,
            payToName = provNum,
            street1 = address1,
            street2 = address2,
            city = city,
            state = state,
            postalCode = zip,
            dependentId = servId,
            dependentName = memberName,
            notes = memo,
            account = deviceId,
            serviceStartDate = fromDate,
            serviceEndDate = toDate,
            amount = amount,
            patientAccountNumber = acctNum,
        )

        viewModel.setState { markSaveStarted() }
        val result = viewModel.expensesUseCase.addNewExpense(newExpense = item)

        when (result) {
            is ConfirmResult.Success -> {
                val claim = result.data
                val linkedDocuments = formState.linkedDocuments
                if (linkedDocuments.isNotEmpty()) {
                    var docsSavedSuccessfully = true
                    // Every document is attempted even after a failure, and a single failed link
                    // is enough to report the attach error.
                    for (docItem in linkedDocuments) {
                        when (viewModel.documentsUseCase.attachExpenseToDocument(docItem.itemId, claim.realClaimId)) {
                            is ConfirmResult.Success -> Unit
                            is ConfirmResult.ErrorResult -> {
                                docsSavedSuccessfully = false
                            }
                        }
                    }
                    if (docsSavedSuccessfully) {
                        viewModel.finishSaveExpense(isSaveAndPayOrReimburse)
                    } else {
                        // The expense itself was created at this point, so only the attachment
                        // step is flagged.
                        viewModel.setState { markAttachFailed() }
                    }
                } else {
                    viewModel.finishSaveExpense(isSaveAndPayOrReimburse)
                }
            }

            is ConfirmResult.ErrorResult -> {
                // Leaves isLoading set; the final step below clears it.
                viewModel.setState { markSaveFailed() }
            }
        }

        // Runs after both branches, so the loading flag ends false whatever the outcome.
        viewModel.setState { clearSaveInProgress() }
    }
}

private fun ExpenseFormState.markSaveStarted(): ExpenseFormState {
    return copy(isLoading = true)
}

private fun ExpenseFormState.markAttachFailed(): ExpenseFormState {
    return copy(
        isLoading = false,
        isError = true,
    )
}

private fun ExpenseFormState.markSaveFailed(): ExpenseFormState {
    return copy(isError = true)
}

private fun ExpenseFormState.clearSaveInProgress(): ExpenseFormState {
    return copy(isLoading = false)
}
