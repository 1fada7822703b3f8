/*
 * Two composable lambdas show the allocation screen with fixed state. lambda1 calls
 * AllocationScreenContent with one hard-coded beneficiary and no loading, error or zero-allocation
 * flags. lambda2 places lambda1 inside a full-size Surface that uses the theme's background
 * colour. Events go to a handler that does nothing, so the screen always shows the same state.
 */
package app.ui.beneficiary.edit

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.mobile.app.data.remote.account.beneficiary.Beneficiary
import app.ui.beneficiary.edit.BeneficiaryEditContract.BeneficiaryEditEvent
import app.ui.beneficiary.edit.BeneficiaryEditContract.BeneficiaryEditState

import runtime.strings.StringDecoder

object ComposeLambdas {
    // Screen content backed by a fixed state with a single sample beneficiary.
    internal val lambda1: @Composable () -> Unit = {
        val state = remember {
            // The state is created inside remember, so recomposition keeps the same MutableState
            // instead of rebuilding the sample list. AllocationScreenContent receives the
            // MutableState object itself, not its current value.
            mutableStateOf(
                BeneficiaryEditState(
                    isLoading = false,
                    isServiceUnavailable = false,
                    beneficiaries = listOf(
                        Beneficiary(
                            firstName = StringDecoder.decode("Y5s1"),
                            middleName = null,
                            lastName = StringDecoder.decode("Y5s9"),
                            nameSuffix = null,
                            birthDate = null,
                            sSN = null,
                            correlationId = null,
                            isAddressSameAsMember = null,
                            address = null,
                            relationship = null,
                            percentage = null,
                            tier = null
                        )
                    ),
                    isPrimaryAllocationZero = false,
                    isContingentAllocationZero = false
                )
            )
        }
        val function = remember { { _: BeneficiaryEditEvent -> } }

        AllocationScreenContent(
            state = state,
            onEvent = function
        )
    }

    /**
     * lambda1 is passed as the Surface's content slot, so lambda2 is the complete screen and
     * lambda1 is only its body.
     */
    internal val lambda2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda1
        )
    }
}
