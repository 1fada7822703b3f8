package app.ui.dashboard

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.navigation.NavController
import app.ui.bottomnav.navigateToTab
import app.ui.components.NavItem

/**
 * The dashboard's tab bar; the item on [currentRoute] is selected. A tap takes the tab graph's [tabNavController] to
 * the item's route; the view model's route follows that controller (NavigationHost), so [onEvent] sends nothing here.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun BottomNavBar(
    navItems: List<NavItem>,
    onEvent: (MenuContract.MenuEvent) -> Unit,
    currentRoute: String,
    tabNavController: NavController?,
) {
    // An item is selected when its route equals currentRoute exactly. If no route matches, no item
    // is selected.
    NavigationBar {
        // With no tab controller a tap does nothing, since onEvent is never called.
        navItems.forEach { item ->
            NavigationBarItem(
                selected = item.route == currentRoute,
                onClick = { tabNavController?.navigateToTab(item.route) },
                icon = { Icon(painter = painterResource(item.icon), contentDescription = item.title) },
                label = { Text(text = item.title) },
            )
        }
    }
}
