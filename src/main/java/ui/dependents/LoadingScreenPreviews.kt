/*
 * Supplies a preview pair laid out like EmptyScreenPreviews. lambda_1 remembers a
 * DependentsUiState and renders DependentInfoContent with an action handler that does nothing, and
 * lambda_2 hosts lambda_1 in a full-size Surface filled with the theme background.
 */
package ui.dependents

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.main.AccountTypes
import ui.dependents.DependentsUiModels.DependentInfo
import ui.dependents.DependentsUiModels.DependentsAction
import ui.dependents.DependentsUiModels.DependentsUiState

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
object LoadingScreenPreviews {

    // Preview content built from a fully specified, empty state.
    internal var lambda_1: @Composable () -> Unit = composableLambdaInstance(-413564759, false, @Composable {
        val uiState = remember {
            // Every argument is given by position, every flag is false and both null slots are
            // filled, so no field relies on a default value, unlike the shorter calls in the other
            // previews.
            DependentsUiState(
                emptyList(),
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                null,
                false,
                false,
                false,
                null,
                AccountTypes.RemovalPolicy.NONE,
                mutableMapOf(),
                DependentInfo(),
                false,
            )
        }
        // The handler ignores each action, so the shown state never changes.
        val onEvent = remember { { _: DependentsAction -> } }
        DependentInfoContent(uiState, onEvent)
    }) as @Composable () -> Unit

    // Wraps the preview content in a full-size background surface.
    internal var lambda_2: @Composable () -> Unit = composableLambdaInstance(-1703218268, false, @Composable {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda_1,
        )
    }) as @Composable () -> Unit
}
