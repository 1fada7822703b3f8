package app.ui.dashboard

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.ui.components.NavItem

/**
 * The dashboard's tab bar; the item on [currentRoute] is selected. A tap reports the item's route
 * to the view model (the only route event it declares).
 */
@Composable
fun BottomNavBar(
    navItems: List<NavItem>,
    onEvent: (MenuContract.MenuEvent) -> Unit,
    currentRoute: String,
) {
    NavigationBar {
        navItems.forEach { item ->
            NavigationBarItem(
                selected = item.route == currentRoute,
                onClick = { onEvent(MenuContract.MenuEvent.DeepLink.Route(item.route)) },
                icon = { Icon(painter = painterResource(item.icon), contentDescription = item.title) },
                label = { Text(text = item.title) },
            )
        }
    }
}
