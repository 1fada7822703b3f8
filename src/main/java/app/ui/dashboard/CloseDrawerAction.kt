/*
 * Closes the held drawer state and suspends until that call returns; the scope argument goes
 * unused.
 */
package app.ui.dashboard

import androidx.compose.material3.DrawerState

import kotlinx.coroutines.CoroutineScope

internal class CloseDrawerAction(
    private val drawerState: DrawerState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        drawerState.close()
    }
}
