/*
 * Handles a drawer menu selection. It first suspends until the drawer closes, then maps the
 * selected item's id to at most one menu event and passes that event to onEventSent.
 */
package app.ui.dashboard

import androidx.compose.material3.DrawerState

import kotlinx.coroutines.CoroutineScope

internal class MenuItemSelectedHandler(
    private val drawerState: DrawerState,
    private val item: MenuContract.MenuItem,
    private val onEventSent: (action: MenuContract.MenuEvent) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The close call finishes before any event is sent, so navigation starts only after the
        // drawer is shut. If the coroutine is cancelled during close, the code below does not run
        // and no event is sent.
        drawerState.close()
        // itemId is compared to MenuItemId ordinals, so reordering that enum changes which event
        // fires; an unmatched id sends nothing.
        when (item.id) {
            // For example, an item whose id equals Profile.ordinal sends ProfileEvent, the only
            // event here outside NavigationEvent.
            MenuContract.MenuItemId.Profile.ordinal -> onEventSent(MenuContract.MenuEvent.ProfileEvent)
            MenuContract.MenuItemId.AccountActivity.ordinal -> onEventSent(MenuContract.MenuEvent.NavigationEvent.AccountActivityEvent)
            MenuContract.MenuItemId.ManageCards.ordinal -> onEventSent(MenuContract.MenuEvent.NavigationEvent.ManageCardsEvent)
            MenuContract.MenuItemId.ScanBarcode.ordinal -> onEventSent(MenuContract.MenuEvent.NavigationEvent.ScanBarcodeEvent)
            MenuContract.MenuItemId.Contributions.ordinal -> onEventSent(MenuContract.MenuEvent.NavigationEvent.ContributionsEvent)
            MenuContract.MenuItemId.TaxFormsAndStatements.ordinal -> onEventSent(MenuContract.MenuEvent.NavigationEvent.TaxFormsEvent)
            MenuContract.MenuItemId.Support.ordinal -> onEventSent(MenuContract.MenuEvent.NavigationEvent.SupportEvent)
            MenuContract.MenuItemId.Logout.ordinal -> onEventSent(MenuContract.MenuEvent.NavigationEvent.LogoutEvent)
        }
    }
}
