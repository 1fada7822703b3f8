package ui.dependents

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.main.AccountTypes
import com.sample.app.ui.screens.profile.dependents.DependentsContract.DependentInfo
import com.sample.app.ui.screens.profile.dependents.DependentsContract.DependentsAction
import com.sample.app.ui.screens.profile.dependents.DependentsContract.DependentsUiState

@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
object EmptyScreenPreviews {

    // Preview content: the form without any dependents.
    internal var lambda_1: @Composable () -> Unit = composableLambdaInstance(
        720111867,
        false,
        @Composable {
            // Named arguments follow the first three positional ones. The positional ones must
            // stay in constructor order, because they are matched by position.
            val uiState = remember {
                DependentsUiState(
                    emptyList(),
                    false,
                    false,
                    isEditing = false,
                    isSaving = false,
                    isDeleting = false,
                    isAdding = false,
                    accountId = null,
                    isReadOnly = false,
                    hasChanges = false,
                    canAddDependents = false,
                    dialogType = AccountTypes.DialogType.NONE,
                    individuals = mutableMapOf(),
                    selectedDependent = DependentInfo(),
                    isUpdated = false,
                )
            }
            // Actions from the form are dropped, so the preview stays in this empty, non-editing
            // state.
            val onEvent = remember { { _: DependentsAction -> } }
            DependentInfoForm(uiState, onEvent)
        },
    ) as @Composable () -> Unit

    // Wraps the preview content in a full-size background surface.
    internal var lambda_2: @Composable () -> Unit = composableLambdaInstance(
        -56476106,
        false,
        @Composable {
            // lambda_1 is passed as the surface content. It must already be initialized before
            // this lambda runs, which holds because lambda_1 is declared first in the object.
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background,
                content = lambda_1,
            )
        },
    ) as @Composable () -> Unit

}
