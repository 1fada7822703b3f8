/*
 * Supplies a preview of the dependents form with no entries. lambda_1 remembers a
 * DependentsUiState with an empty list, every listed flag false and RemovalPolicy.NONE, then
 * renders DependentInfoContent with it. lambda_2 places lambda_1 inside a full-size Surface
 * painted with the theme background, and it reads the lambda_1 property each time it composes, so
 * reassigning lambda_1 changes what lambda_2 shows.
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
object EmptyScreenPreviews {

    // Preview content: the form without any dependents.
    internal var lambda_1: @Composable () -> Unit = composableLambdaInstance(
        720111867,
        false,
        @Composable {
            // remember builds the state once and returns that same instance on recomposition, so
            // the map and DependentInfo are not rebuilt on every pass.
            val uiState = remember {
                DependentsUiState(
                    emptyList(),
                    false,
                    false,
                    isInEditMode = false,
                    isLoading = false,
                    isAddNewDependent = false,
                    selectedAuthorizedMemberDependentInd = null,
                    hasChangedFormData = false,
                    removeConfirmationDialogType = AccountTypes.RemovalPolicy.NONE,
                    accountIndividualsInfo = mutableMapOf(),
                    accountIndividualsUI = DependentInfo(),
                    showIsTaxEligibleOption = false,
                )
            }
            // The handler drops every DependentsAction, so interactions in the preview never
            // change the state; remember keeps one handler instance across recompositions.
            val onEvent = remember { { _: DependentsAction -> } }
            DependentInfoContent(uiState, onEvent)
        },
    ) as @Composable () -> Unit

    // Wraps the preview content in a full-size background surface.
    internal var lambda_2: @Composable () -> Unit = composableLambdaInstance(
        -56476106,
        false,
        @Composable {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background,
                content = lambda_1,
            )
        },
    ) as @Composable () -> Unit

}
