/*
 * A suspend block that runs against one view model, reading its current state and calling its use
 * case.
 */
package app.ui.credentials

import kotlinx.coroutines.CoroutineScope

// Copies the entered credentials into the store, then emits the dismiss effect.
internal class SyncCredentialsSuspend(
    private val viewModel: EnrollmentCredentialsViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each save re-reads and casts viewState.value; a non-BottomNavState value throws
        // ClassCastException.
        viewModel.enrollmentUseCase.saveUserName((viewModel.viewState.value as BottomNavContract.BottomNavState).memberCredentialsUI.username)

        viewModel.enrollmentUseCase.savePassword((viewModel.viewState.value as BottomNavContract.BottomNavState).memberCredentialsUI.password)

        // Reached only after both saves return.
        viewModel.updateEffect { BottomNavContract.BottomNavEffect.BottomNavEffectKind.Dismiss }
    }
}
