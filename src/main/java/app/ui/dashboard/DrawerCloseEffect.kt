/*
 * Returns a suspend block that closes the given drawer when run.
 */
package app.ui.dashboard

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

fun DrawerCloseEffect(drawerState: DrawerState): suspend CoroutineScope.() -> Unit = {
    drawerState.close()
}
