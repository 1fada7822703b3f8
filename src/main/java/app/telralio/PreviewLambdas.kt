/*
 * Builds fixed sample state for preview rendering: lambda1 remembers one LocateState holding
 * decoded member details, a decoded alert message and AlertType.NONE, then renders
 * FindAccountContent with it and an empty callback. lambda2 places lambda1 inside a full-width
 * Surface using the theme background color.
 */
package app.telralio

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import app.main.AccountTypes

import runtime.strings.StringDecoder

object PreviewLambdas {
    internal val lambda1: @Composable () -> Unit = {
        val uiState = remember {
            val accountStatus = StringDecoder.decode("YND0e")
            val avatarUrl = StringDecoder.decode("YND0g")
            val name = StringDecoder.decode("YND0j")
            val number = StringDecoder.decode("YND0h")

            mutableStateOf(
                TelraLioContract.LocateState(
                    false,
                    memberDetails = TelraLioContract.MemberDetails(
                        name = name,
                        number = number,
                        accountStatus = accountStatus,
                        avatarUrl = avatarUrl
                    ),
                    false,
                    false,
                    false,
                    false,
                    false,
                    alertMessage = StringDecoder.decode("YND0S"),
                    alertType = AccountTypes.AlertType.NONE
                )
            )
        }

        FindAccountContent(uiState, {})
    }

    /**
     * Passing lambda1 as content means it composes inside the Surface, picking up the background
     * color from there.
     */
    internal val lambda2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.background,
            content = lambda1
        )
    }
}
