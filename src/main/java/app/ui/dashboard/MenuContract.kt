package app.ui.dashboard

import app.ui.components.NavItem
import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState

/**
 * The dashboard shell's contract: the drawer menu, bottom bar and sheets, the events the shell
 * sends and the effects its view model answers with. Namespace only.
 */
class MenuContract {
    /** The drawer entries in the order they are listed; an item's id is its entry's ordinal. */
    enum class MenuItemId {
        /**
         * The ids are these ordinals. Inserting or reordering entries shifts the id of every entry
         * after the change.
         */
        AccountActivity,
        Contributions,
        Profile,
        ManageCards,
        TaxFormsAndStatements,
        Support,
        ScanBarcode,
        Logout,
    }

    /**
     * id holds a MenuItemId ordinal. The other two are Android resource ids for the label and the
     * icon.
     */
    data class MenuItem(
        val id: Int,
        val displayNameResId: Int,
        val drawableResId: Int,
    )

    /**
     * There are no defaults, so every field must be given when the state is built, including
     * fcmToken.
     */
    data class DashboardState(
        val currentRoute: String,
        val isBottomBarVisible: Boolean,
        val notificationsCount: Int,
        val firstName: String,
        val memberId: String,
        val menuItems: List<MenuItem>,
        val navItems: List<NavItem>,
        val showChangeLog: Boolean,
        val isPermissionPending: Boolean,
        val fcmToken: String,
        val isOverlayVisible: Boolean,
        val isPasskeyPromptVisible: Boolean,
        val hasUpdateMobileDevicePushConfigJourneyStarted: Boolean,
    ) : UiState

    /** Not sealed: the header's long-press Tap has no handler in the view model. */
    interface MenuEvent : UiEvent {
        /**
         * MenuEvent is not sealed, so a `when` over it needs an else branch.
         */
        data object MenuClicked : MenuEvent
        data object ProfileEvent : MenuEvent
        data object Tap : MenuEvent
        data object DismissChangeLog : MenuEvent
        data object PasskeyDismissed : MenuEvent
        data class PermissionResult(val isGranted: Boolean) : MenuEvent
        data object ClearFcmToken : MenuEvent
        data class VisibilityChanged(val isVisible: Boolean) : MenuEvent
        data object Messenger : MenuEvent
        data object Reset : MenuEvent

        /**
         * NavigationEvent and DeepLink are sealed, so `when` over either one alone is exhaustive.
         */
        sealed interface NavigationEvent : MenuEvent {
            data object AccountActivityEvent : NavigationEvent
            data object ContributionsEvent : NavigationEvent
            data object ManageCardsEvent : NavigationEvent
            data object ScanBarcodeEvent : NavigationEvent
            data object SupportEvent : NavigationEvent
            data object TaxFormsEvent : NavigationEvent
            data object LogoutEvent : NavigationEvent
        }

        sealed interface DeepLink : MenuEvent {
            data object Help : DeepLink
            data object Payments : DeepLink
            data object Rewards : DeepLink
            data object Settings : DeepLink
            data object Chat : DeepLink
            /**
             * Route carries a route string for a deep link that has no named case.
             */
            data class Route(val route: String) : DeepLink
        }
    }

    /**
     * The effects fall into three sealed groups: Navigate leaves for another screen, Show opens a
     * section, and Open starts the messenger.
     */
    sealed interface DashboardEffect : UiEffect {
        sealed interface Navigate : DashboardEffect {
            data object Drawer : Navigate
            data object Profile : Navigate
            data object Passkey : Navigate
            data object Contributions : Navigate
            data object ManageCards : Navigate
            data object BarcodeScanner : Navigate
            data object BarcodeTerms : Navigate
            data object Support : Navigate
            data object TaxForms : Navigate
            data object Login : Navigate
        }

        sealed interface Show : DashboardEffect {
            data object AccountActivity : Show
            data object Help : Show
            data object Payments : Show
            data object Rewards : Show
            data object Settings : Show
            data object Chat : Show
            data object MarketingPrompt : Show
        }

        sealed interface Open : DashboardEffect {
            data object Messenger : Open
        }
    }
}
