/*
 * Builds the dashboard screen. AppDrawerHost owns the drawer state and a coroutine scope, and
 * ModalDrawer puts DrawerMenuList in the drawer and MainScaffold behind it. MainScaffold shows the
 * header and bottom bar only while the state's overlay flag is on, takes the title from the
 * current route, hosts the navigation content, and shows the changelog and passkey sheets from
 * state flags. Every user action and system signal, including the permission result and keyboard
 * visibility, goes back up as a MenuEvent through one callback, and the DashboardState is only
 * read here. keyboardAsState infers whether the soft keyboard is open from the window's visible
 * frame.
 */
package app.ui.dashboard

import android.os.Build
import android.view.ViewTreeObserver
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes
import app.ui.bottomnav.NavHostContent
import app.ui.components.DashboardHeader
import app.ui.components.HeightSpacer
import app.ui.components.IconOutlinedButton
import app.ui.components.LabeledButton
import app.ui.components.NavItem
import app.ui.components.showReplenishSheet
import app.ui.screen.VersionSection
import app.ui.theme.Dimens
import app.ui.theme.AppTheme.ThemedContent
import runtime.strings.StringDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Draws a 360dp panel whose right-side corners are rounded. The modifier parameter is applied to
 * the inner LazyColumn, not to the outer Column.
 */
@Composable
fun DrawerMenuList(
    userFullName: String, menuItems: List<MenuContract.MenuItem>, modifier: Modifier = Modifier, onMenuItemSelected: (MenuContract.MenuItem) -> Unit,
) {
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(topEnd = Dimens.standard, bottomEnd = Dimens.standard))
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .fillMaxHeight()
            .width(360.dp)
            .padding(Dimens.medium),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Image(painter = painterResource(R.drawable.nav_drawer_hqy_logo), contentDescription = stringResource(R.string.app_name))
        // The member string must contain a format placeholder for the name. String.format ignores
        // extra arguments, so without a placeholder the name is silently dropped.
        Text(
            text = String.format(stringResource(R.string.member), userFullName),
            modifier = Modifier.padding(start = Dimens.standard, bottom = Dimens.xxSmall),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        HeightSpacer(Dimens.small)

        // These are list positions, not item ids. Reordering or resizing menuItems changes which
        // items DrawerMenuItemContent receives as special.
        val specialIndices = setOf(CONTRIBUTIONS_INDEX, SUPPORT_INDEX, LOGOUT_INDEX)

        LazyColumn(modifier = modifier.weight(1f)) {
            // Keys come from each item's id, so ids must be unique within menuItems, because
            // LazyColumn throws on duplicate keys.
            items(
                count = menuItems.size,
                key = ItemKeyLambda({ _, item -> (item as MenuContract.MenuItem).id }, menuItems),
                contentType = ItemContentTypeLambda(menuItems),
                itemContent = { DrawerMenuItemContent(menuItems, onMenuItemSelected, specialIndices)(this, it) },
            )
        }
    }
}

/**
 * Writes icon and title into the NavItem objects in place on every composition, so the titles
 * follow the current locale. It must run before BottomNavBar reads them. It is a composable only
 * because stringResource needs composition, and any NavItem subtype not listed here is left
 * unchanged.
 */
@Composable
private fun bindBottomNavItems(bottomNavigationItems: List<NavItem>) {
    bottomNavigationItems.forEach {
        when (it) {
            is NavItem.First -> {
                it.icon = R.drawable.icon_mainmenu_accounts
                it.title = stringResource(R.string.accounts)
            }
            is NavItem.Second -> {
                it.icon = R.drawable.icon_mainmenu_expenses
                it.title = stringResource(R.string.expenses)
            }
            is NavItem.Fourth -> {
                it.icon = R.drawable.icon_mainmenu_document
                it.title = stringResource(R.string.documents)
            }
            is NavItem.Fifth -> {
                it.icon = R.drawable.icon_mainmenu_investments
                it.title = stringResource(R.string.investments)
            }
            is NavItem.Third -> {
                it.icon = R.drawable.icon_mainmenu_activity
                it.title = stringResource(R.string.activity)
            }
        }
    }
}

private const val CONTRIBUTIONS_INDEX = 1
private const val SUPPORT_INDEX = 5
private const val LOGOUT_INDEX = 6

/**
 * Closing this sheet sends Reset, which the state is expected to use to drop
 * isPasskeyPromptVisible so the sheet is not composed again.
 */
@Composable
private fun SuccessfulPasskeySheet(onEvent: (MenuContract.MenuEvent) -> Unit) {
    showReplenishSheet(
        PasskeyLambdas.lambda_1,
        { onEvent(MenuContract.MenuEvent.Reset) },
        true
    )
}

/**
 * Both buttons send events but do not close the sheet themselves: "view details" sends
 * PasskeyDismissed and "not now" sends DismissChangeLog. The sheet stays up until
 * state.showChangeLog turns false.
 */
@Composable
fun NewVersionSheet(onEventSent: (MenuContract.MenuEvent) -> Unit) {
    // Dismissing the sheet sends the same DismissChangeLog event as the "not now" button.
    showReplenishSheet(content = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Dimens.large, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HeightSpacer(height = Dimens.standard) // Add spacing before title

            Text(
                text = stringResource(R.string.app_updated_title),
                style = MaterialTheme.typography.headlineSmall,
                color = MaterialTheme.colorScheme.onSurface
            )

            HeightSpacer(height = Dimens.standard)

            val bullets = listOf(
                stringResource(R.string.version_7_1_7_bullet_1),
                stringResource(R.string.version_7_1_7_bullet_2)
            )

            VersionSection(StringDecoder.decode("YN702"), bullets, false)

            Spacer(modifier = Modifier.weight(1f))
            app.ui.components.HeightSpacer(height = Dimens.standard)

            app.ui.components.LabeledButton(
                text = stringResource(R.string.view_details),
                onClick = { onEventSent(MenuContract.MenuEvent.PasskeyDismissed) },
            )

            app.ui.components.HeightSpacer(height = Dimens.standard)

            app.ui.components.IconOutlinedButton(
                text = stringResource(R.string.not_now),
                onClick = { onEventSent(MenuContract.MenuEvent.DismissChangeLog) },
            )

            app.ui.components.HeightSpacer(height = Dimens.xxLarge)
        }
    }, onDismissRequest = { onEventSent(MenuContract.MenuEvent.DismissChangeLog) })
}

/**
 * gesturesEnabled follows isOpen, so a swipe can close an open drawer but never open a closed one.
 * Opening happens only through the header's menu button. Each menu selection runs
 * MenuItemSelectedHandler in the shared scope together with the drawer state.
 */
@Composable
private fun ModalDrawer(
    drawerState: DrawerState,
    state: MenuContract.DashboardState,
    coroutineScope: CoroutineScope,
    onEventSent: (MenuContract.MenuEvent) -> Unit,
    bottomNavController: NavController?,
    navController: NavController?
) {
    ModalNavigationDrawer(
        drawerContent = {
            DrawerMenuList(
                userFullName = state.firstName,
                menuItems = state.menuItems,
                onMenuItemSelected = { coroutineScope.launch { MenuItemSelectedHandler(drawerState, it, onEventSent)(this) } }
            )
        },
        drawerState = drawerState,
        gesturesEnabled = drawerState.isOpen,
        content = {
            MainScaffold(state, onEventSent, coroutineScope, drawerState, bottomNavController, navController)
        }
    )
}

/**
 * Requests the notification permission while isPermissionPending is set and reports the answer as
 * PermissionResult.
 */
@Composable
private fun NotificationPermissionRequest(
    state: MenuContract.DashboardState,
    onEvent: (MenuContract.MenuEvent) -> Unit
) {
    // The launcher is registered on every composition, not only while pending, so it already
    // exists when the SideEffect calls launch.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            onEvent(MenuContract.MenuEvent.PermissionResult(isGranted))
        }
    )

    if (state.isPermissionPending) {
        // SideEffect runs after every successful recomposition. The state must therefore clear
        // isPermissionPending once PermissionResult arrives, or the request is launched again on
        // the next recomposition. On API levels below TIRAMISU there is no runtime prompt.
        SideEffect {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionLauncher.launch(StringDecoder.decode("YN7YE"))
            } else {
                onEvent(MenuContract.MenuEvent.PermissionResult(true)) // Treated as granted on older versions
            }
        }
    }
}




/**
 * Returns a State that a global layout listener updates. It starts as Closed and changes only
 * after the first layout pass.
 */
@Composable
fun keyboardAsState(): State<AccountTypes.KeyboardStatus> {
    val keyboardState = remember { mutableStateOf(AccountTypes.KeyboardStatus.Closed) }
    val view = LocalView.current

    val viewTreeObserver = view.viewTreeObserver

    // Keyed on the observer instance, so a new observer triggers disposal and registration on the
    // new one. The LayoutListenerDisposer returned at the end is this effect's dispose result.
    DisposableEffect(viewTreeObserver) {
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = android.graphics.Rect()
            view.getWindowVisibleDisplayFrame(r)
            val screenHeight = view.rootView.height
            // The part of the root view below the visible frame is treated as the keyboard. For
            // example, with a root height of 2400, a bottom of 1500 gives 900, which is above the
            // 360 threshold and counts as Opened. A bottom of 2300 gives 100, such as a navigation
            // bar, and counts as Closed.
            val keypadHeight = screenHeight - r.bottom

            keyboardState.value = if (keypadHeight > screenHeight * 0.15) {
                AccountTypes.KeyboardStatus.Opened
            } else {
                AccountTypes.KeyboardStatus.Closed
            }
        }

        viewTreeObserver.addOnGlobalLayoutListener(listener)

        LayoutListenerDisposer(viewTreeObserver, listener)
    }

    return keyboardState
}

/**
 * Preview renders the themed PasskeyLambdas.lambda_3 content rather than a real AppDrawerHost.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
fun MainScreenPreview() {
    ThemedContent(content = PasskeyLambdas.lambda_3)
}

/**
 * Top-level entry for the dashboard. Both controllers default to null, but MainScaffold later
 * casts them to NavHostController, so callers must pass real ones.
 */
@Composable
fun AppDrawerHost(
    navController: NavController? = null,
    homeNavController: NavController? = null,
    state: State<MenuContract.DashboardState>,
    onEvent: (MenuContract.MenuEvent) -> Unit,
) {
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // Reading state.value here makes the whole host recompose on every DashboardState change, and
    // the same snapshot is passed to both children.
    val value = state.value

    // Back closes an open drawer first. Only a closed drawer lets the press reach the state as
    // MenuClicked.
    BackHandler {
        if (drawerState.isOpen) scope.launch { CloseDrawerAction(drawerState)(this) }
        else onEvent(MenuContract.MenuEvent.MenuClicked)
    }

    // The permission request is composed next to the drawer, so it runs whether or not the drawer
    // is open.
    ModalDrawer(drawerState, value, scope, onEvent, homeNavController, navController)
    NotificationPermissionRequest(value, onEvent)
}

@Composable
private fun MainScaffold(
    state: MenuContract.DashboardState,
    onEventSent: (MenuContract.MenuEvent) -> Unit,
    coroutineScope: CoroutineScope,
    drawerState: DrawerState,
    bottomNavController: NavController?,
    navController: NavController?
) {
    // The content slot casts both controllers to NavHostController. A null controller or a
    // different NavController type makes that cast throw during composition.
    Scaffold(topBar = {
        if (state.isOverlayVisible) {
            // The menu click clears focus before opening the drawer, so a focused text field gives
            // up focus and the keyboard is usually dismissed.
            val focusManager: FocusManager = LocalFocusManager.current
            // Routes that match none of the five cases get the fallback title. isAccounts is true
            // only for the same route that gets the welcome-back title with the user's first name.
            DashboardHeader(
                title = when (state.currentRoute) {
                    StringDecoder.decode("YN76") -> String.format(stringResource(R.string.welcome_back), state.firstName)
                    StringDecoder.decode("YN7m") -> stringResource(R.string.expenses)
                    StringDecoder.decode("YN7M") -> stringResource(R.string.activity)
                    StringDecoder.decode("YN7N") -> stringResource(R.string.investments)
                    StringDecoder.decode("YN75") -> stringResource(R.string.documents)
                    else -> StringDecoder.decode("YN7F")
                },
                isAccounts = state.currentRoute == StringDecoder.decode("YN76"),
                onEventSent = onEventSent,
                onMenuClick = {
                    focusManager.clearFocus()
                    coroutineScope.launch { OpenDrawerAction(drawerState)(this) }
                },
            )
        }
    }, bottomBar = {
        if (state.isOverlayVisible && state.isBottomBarVisible) {
            // The bottom bar needs both the overlay flag and the bottom-bar flag. Item titles and
            // icons are bound just before BottomNavBar draws them.
            bindBottomNavItems(state.navItems)
            BottomNavBar(
                navItems = state.navItems,
                onEvent = onEventSent,
                tabNavController = bottomNavController,
                currentRoute = state.currentRoute
            )
        }
    }, content = { padding ->
        NavHostContent(
            homeNavController = bottomNavController as NavHostController,
            rootNavController = navController as NavHostController,
            modifier = Modifier
                .padding(padding),
            navItems = state.navItems,
            isMenuOpen = drawerState.isOpen,
            onOpenMenu = {
                coroutineScope.launch { DrawerCloseEffect(drawerState)(this) }
            })
    })

    // The two flags are checked independently, so the changelog and passkey sheets can both be
    // shown in the same composition.
    if (state.showChangeLog) NewVersionSheet(onEventSent)
    if (state.isPasskeyPromptVisible) SuccessfulPasskeySheet(onEventSent)
    // The LaunchedEffect restarts whenever the keyboard status changes and also runs once with the
    // initial Closed value. VisibilityChanged carries true only when the status is Opened.
    val keyboardState by keyboardAsState()
    LaunchedEffect(keyboardState) { onEventSent(MenuContract.MenuEvent.VisibilityChanged(keyboardState == AccountTypes.KeyboardStatus.Opened)) }
}
