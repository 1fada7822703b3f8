/*
 * Compose previews for the fee screen. FeesScreenPreview holds a fixed FeeUiState in remembered
 * mutable state and renders FeeContent with a handler that ignores every action. AppPreview wraps
 * that preview in a full-size Surface coloured with the theme background.
 */
package ixvora.n739h8.nZDmA2.ui.fees

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import runtime.strings.StringDecoder

@Preview(device = Devices.NEXUS_5)
@Composable
private fun FeesScreenPreview() {
    // Unlike the view model's initial state, isAdvisorAutoPilot and showStandardFee are true here,
    // so the preview renders with those flags set.
    val state =
            remember {
                mutableStateOf(
                    FeeSettingsState.FeeUiState(
                            isLoading = false,
                            isError = false,
                            monthlyFee = StringDecoder.decode("YNvo"),
                            monthlyFeeCap = 0.0,
                            advisorMonthlyFee = StringDecoder.decode("YNv6"),
                            isFeePaidByEmployer = false,
                            isAdvisorFeePaidByEmployer = false,
                            selectedAccount = null,
                            isSelfDriven = false,
                            isAdvisorGPS = false,
                            isAdvisorAutoPilot = true,
                            showPremiumFee = false,
                            showStandardFee = true
                    )
                )
            }
    // FeeContent is given the State holder itself rather than its value, and the when with only an
    // else branch drops every action.
    FeeContent(
        state = state,
        onAction = {
            when (it) {
                else -> {}
            }
        }
    )
}

@Preview(device = Devices.NEXUS_5)
@Composable
private fun AppPreview() {
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        FeesScreenPreview()
    }
}
