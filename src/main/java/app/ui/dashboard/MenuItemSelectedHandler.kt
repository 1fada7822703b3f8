package app.ui.dashboard

import androidx.compose.material3.DrawerState

import kotlinx.coroutines.CoroutineScope

internal class MenuItemSelectedHandler(
    private val drawerState: DrawerState,
    private val item: ChipModels.MenuItemData,
    private val onEventSent: (action: ChipModels.Action) -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the drawer has closed, then dispatches the event matching itemId.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        drawerState.close()
        // itemId is compared to MenuItemType ordinals, so reordering that enum changes which event
        // fires; an unmatched id sends nothing.
        when (item.itemId) {
            ChipModels.MenuItemType.Profile.ordinal -> onEventSent(ChipModels.Action.ProfileEvent)
            ChipModels.MenuItemType.AccountActivity.ordinal -> onEventSent(ChipModels.Action.NavigationEvent.AccountActivityEvent)
            ChipModels.MenuItemType.ManageCards.ordinal -> onEventSent(ChipModels.Action.NavigationEvent.ManageCardsEvent)
            ChipModels.MenuItemType.ScanBarcode.ordinal -> onEventSent(ChipModels.Action.NavigationEvent.ScanBarcodeEvent)
            ChipModels.MenuItemType.Contributions.ordinal -> onEventSent(ChipModels.Action.NavigationEvent.ContributionsEvent)
            ChipModels.MenuItemType.TaxFormsAndStatements.ordinal -> onEventSent(ChipModels.Action.NavigationEvent.TaxFormsEvent)
            ChipModels.MenuItemType.Support.ordinal -> onEventSent(ChipModels.Action.NavigationEvent.SupportEvent)
            ChipModels.MenuItemType.Logout.ordinal -> onEventSent(ChipModels.Action.NavigationEvent.LogoutEvent)
        }
    }
}
