/*
 * Runs the dashboard screen as an MVI view model. UI events come in through handleEvents, which
 * either updates DashboardState with setState or emits one-off DashboardEffect values with
 * setEffect for navigation and overlays. On construction, init puts a provisional bottom bar in
 * place. It then loads the member profile, picks Fourth or Fifth as the last tab, and sets the
 * change-log and passkey flags. A granted notification permission starts the push token flow and
 * the marketing prompt check, and logout clears app data and the messenger session before it
 * navigates to login.
 */
package app.ui.dashboard

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import ixvora.n739h8.nZDmA2.R
import app.main.AccountTypes.ScreenName
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.AnalyticsTracker as Analytics
import com.app.mobile.shared.result.providers.MessengerBridge
import com.fenrolor.app.domain.appdata.AppDataCleaner
import app.auth.journey.JourneyController
import barcodescan.presentation.BarcodeScanActions
import app.biometrics.BiometricsRepository
import com.example.app.ui.dashboard.DashboardActions
import messaging.push.subscription.PushSubscriptionService
import app.account.repository.MemberProfileRepository
import app.account.repository.TaxDocumentRepository
import app.ui.components.NavItem
import app.ui.contract.MviViewModel
import app.ui.dashboard.MenuContract.DashboardEffect
import app.ui.dashboard.MenuContract.DashboardState
import app.ui.dashboard.MenuContract.MenuEvent
import app.ui.dashboard.MenuContract.MenuItem
import app.ui.dashboard.MenuContract.MenuItemId

import runtime.strings.StringDecoder

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

class DashboardViewModel(
  private val dashboardUseCase: DashboardActions,
  private val appDataUseCase: AppDataCleaner,
  private val pushNotificationUseCase: PushSubscriptionService,
  private val oidcUseCase: JourneyController,
  private val biometricsUseCase: BiometricsRepository,
  private val taxFormsAndStatementsRepository: TaxDocumentRepository,
  private val profileRepository: MemberProfileRepository,
  private val intercomProvider: MessengerBridge,
  private val scanBarcodeUseCase: BarcodeScanActions,
  analytics: Analytics,
  savedStateHandle: SavedStateHandle,
) : MviViewModel<MenuEvent, DashboardState, MenuContract.DashboardEffect>(
    analytics = analytics,
    savedStateHandle = savedStateHandle,
  ) {
  init {
    // Fills the nav bar right away, so it has four items before the coroutine below finishes; the
    // list is replaced once the invest check resolves.
    setState {
      copy(
        notificationsCount = dashboardUseCase.notificationsCounter,
        navItems = listOf(
    NavItem.First(StringDecoder.decode("YN7G")),
    NavItem.Second(StringDecoder.decode("YN7C")),
    NavItem.Third(StringDecoder.decode("YN7l")),
    NavItem.Fourth(StringDecoder.decode("YN7H")),
  )
      )
    }
    // The steps in this coroutine run one after another (profile, then invest check, then change
    // log, then passkey), so the navItems shown can change twice.
    viewModelScope.launch {
      val profileRepo = profileRepository.getMemberInfoSummary()

      // On any non-success result, firstName and memberId keep their initial values and the
      // biometrics reset is skipped, but the nav, change-log and passkey steps still run.
      if (profileRepo is ApiResult.ApiSuccess) {
        val memberId = profileRepo.data.memberId ?: StringDecoder.decode("YN7YU")
        setState {
          copy(
            firstName = profileRepo.data.nameFirstName ?: StringDecoder.decode("YN7YO"),
            memberId = memberId,
          )
        }

        // Receives the same memberId just written to state, including the fallback when the
        // profile has no id.
        biometricsUseCase.resetBiometricsIfDifferentUserLoggedIn(memberId)
      }

      val showInvestTab = dashboardUseCase.canInvest()

      val navItems = listOf(
        NavItem.First(StringDecoder.decode("YN7YA")),
        NavItem.Second(StringDecoder.decode("YN7YL")),
        NavItem.Third(StringDecoder.decode("YN7YX")),
      ).toMutableList()

      // The last slot holds exactly one of Fifth or Fourth. For example, canInvest true gives
      // First, Second, Third, Fifth, and false gives First, Second, Third, Fourth.
      if (showInvestTab) {
        navItems.add(NavItem.Fifth(StringDecoder.decode("YN7Y1")))
      } else {
        navItems.add(NavItem.Fourth(StringDecoder.decode("YN7Y9")))
      }

      // Read before setLastSeenAppVersionToCurrent runs, so the state holds the answer from before
      // the last-seen version is updated.
      val showChangeLog = dashboardUseCase.shouldShowNewAppVersionChangeLog()
      setState {
        copy(
          navItems = navItems,
          showChangeLog = showChangeLog,
        )
      }

      dashboardUseCase.setLastSeenAppVersionToCurrent()

      if (oidcUseCase.showSuccessfulPasskeyRegistration) {
        setState { copy(isPasskeyPromptVisible = true) }
      }

      // Reads memberId back from viewState after the earlier setState. It is the profile id or its
      // fallback, or the initial value if the profile call failed.
      dashboardUseCase.trackQualtricsSurvey(viewState.value.memberId, ScreenName.DASHBOARD.screenName)
    }
  }

  /**
   * The bottom bar stays hidden until a Route event arrives, and permission counts as pending.
   * Each menu item's id is its MenuItemId ordinal, so reordering that enum changes these ids.
   */
  override fun setInitialState(): DashboardState = DashboardState(
    currentRoute = StringDecoder.decode("YN706"),
    isBottomBarVisible = false,
    notificationsCount = 0,
    firstName = StringDecoder.decode("YN70F"),
    memberId = StringDecoder.decode("YN705"),
    menuItems = listOf(
      MenuItem(
        id = MenuItemId.AccountActivity.ordinal,
        displayNameResId = R.string.account_activity,
        drawableResId = R.drawable.account_activity_icon,
      ),
      MenuItem(
        id = MenuItemId.Contributions.ordinal,
        displayNameResId = R.string.contributions,
        drawableResId = R.drawable.contributions_icon,
      ),
      MenuItem(
        id = MenuItemId.Profile.ordinal,
        displayNameResId = R.string.profile,
        drawableResId = R.drawable.profile_icon,
      ),
      MenuItem(
        id = MenuItemId.ManageCards.ordinal,
        displayNameResId = R.string.manage_cards,
        drawableResId = R.drawable.manage_cards_icon,
      ),
      MenuItem(
        id = MenuItemId.TaxFormsAndStatements.ordinal,
        displayNameResId = R.string.profile_screen_tax_forms_and_statements,
        drawableResId = R.drawable.instructions_icon,
      ),
      MenuItem(
        id = MenuItemId.Support.ordinal,
        displayNameResId = R.string.support,
        drawableResId = R.drawable.support_icon,
      ),
      MenuItem(
        id = MenuItemId.ScanBarcode.ordinal,
        displayNameResId = R.string.scan_barcode,
        drawableResId = R.drawable.scan_barcode_icon,
      ),
      MenuItem(
        id = MenuItemId.Logout.ordinal,
        displayNameResId = R.string.logout,
        drawableResId = R.drawable.logout_icon,
      ),
    ),
    navItems = emptyList(),
    showChangeLog = false,
    isPermissionPending = true,
    fcmToken = StringDecoder.decode("YN70N"),
    isOverlayVisible = false,
    isPasskeyPromptVisible = false,
    hasUpdateMobileDevicePushConfigJourneyStarted = false,
  )

  /**
   * Effects are one-shot actions for the screen to consume, while setState changes persist in
   * viewState.
   */
  override fun handleEvents(event: MenuEvent) {
    when (event) {
      is MenuEvent.MenuClicked -> {
        setEffect { MenuContract.DashboardEffect.Navigate.Drawer }
      }

      is MenuEvent.ProfileEvent -> {
        setEffect { MenuContract.DashboardEffect.Navigate.Profile }
      }

      is MenuEvent.DismissChangeLog -> {
        setState { copy(showChangeLog = false) }
      }

      is MenuEvent.PasskeyDismissed -> {
        setState { copy(showChangeLog = false) }
        setEffect { MenuContract.DashboardEffect.Navigate.Passkey }
      }

      is MenuEvent.PermissionResult -> {
        // The pending flag clears whether or not permission is granted. The token request and the
        // prompt check start independently, so the prompt check does not wait for a token.
        setState { copy(isPermissionPending = false) }

        if (event.isGranted) {
          requestPushToken()

          checkPostLoginPrompts()
        }
      }

      is MenuEvent.ClearFcmToken -> setState { copy(fcmToken = StringDecoder.decode("YN7e")) }

      is MenuEvent.NavigationEvent.AccountActivityEvent -> {
        analytics.startCustomAction(StringDecoder.decode("YN700"), true)

        setEffect { MenuContract.DashboardEffect.Show.AccountActivity }
      }

      is MenuEvent.NavigationEvent.ContributionsEvent -> {
        setEffect { MenuContract.DashboardEffect.Navigate.Contributions }
      }

      is MenuEvent.NavigationEvent.ManageCardsEvent -> {
        setEffect { MenuContract.DashboardEffect.Navigate.ManageCards }
      }

      is MenuEvent.NavigationEvent.ScanBarcodeEvent -> {
        // Reading the acceptance state suspends, so the effect is emitted later in this coroutine.
        // Until the terms are accepted, the terms screen opens instead of the scanner.
        viewModelScope.launch {
          val acceptedTermsAndAgreements = scanBarcodeUseCase.getScanBarcodeTermsAndAgreementAcceptanceState()

          if (acceptedTermsAndAgreements) {
            setEffect { MenuContract.DashboardEffect.Navigate.BarcodeScanner }
          } else {
            setEffect { MenuContract.DashboardEffect.Navigate.BarcodeTerms }
          }
        }
      }

      is MenuEvent.NavigationEvent.SupportEvent -> {
        setEffect { MenuContract.DashboardEffect.Navigate.Support }
      }

      is MenuEvent.NavigationEvent.TaxFormsEvent -> {
        taxFormsAndStatementsRepository.saveIsPreviousScreenDashboard(true)
        setEffect { MenuContract.DashboardEffect.Navigate.TaxForms }
      }

      is MenuEvent.NavigationEvent.LogoutEvent -> {
        logout()
      }

      is MenuEvent.DeepLink.Help -> {
        setEffect { MenuContract.DashboardEffect.Show.Help }
      }

      is MenuEvent.DeepLink.Payments -> {
        setEffect { MenuContract.DashboardEffect.Show.Payments }
      }

      is MenuEvent.DeepLink.Rewards -> {
        setEffect { MenuContract.DashboardEffect.Show.Rewards }
      }

      is MenuEvent.DeepLink.Settings -> {
        setEffect { MenuContract.DashboardEffect.Show.Settings }
      }

      is MenuEvent.DeepLink.Chat -> {
        analytics.startCustomAction(StringDecoder.decode("YN70Y"), true)
        setEffect { MenuContract.DashboardEffect.Show.Chat }
      }

      is MenuEvent.DeepLink.Route -> {
        // Visibility is recomputed on every route change: false for the five routes listed in
        // isRouteNotExcluded and true for any other route.
        setState {
          copy(
            currentRoute = event.route,
            isBottomBarVisible = isRouteNotExcluded(event.route),
          )
        }
      }

      is MenuEvent.VisibilityChanged -> {
        // The overlay is shown when the event reports not visible, and hidden when it reports
        // visible.
        setState { copy(isOverlayVisible = !event.isVisible) }
      }

      is MenuEvent.Messenger -> {
        setEffect { MenuContract.DashboardEffect.Open.Messenger }
      }

      is MenuEvent.Reset -> {
        setState { copy(isPasskeyPromptVisible = false) }
      }
    }
  }

  /**
   * This is public because requestPushToken passes it as a callback. Only the first call while
   * hasUpdateMobileDevicePushConfigJourneyStarted is false gets through. The flag is set
   * synchronously before the launch, so a second token that arrives while the coroutine runs is
   * ignored.
   */
  fun handleFcmToken(fcmToken: String) {
    if (!viewState.value.hasUpdateMobileDevicePushConfigJourneyStarted) {
      setState {
        copy(
          fcmToken = fcmToken,
          hasUpdateMobileDevicePushConfigJourneyStarted = true,
        )
      }
      viewModelScope.launch {
        // handleToken finishes before the journey starts, because both calls run in order in one
        // coroutine.
        pushNotificationUseCase.handleToken(fcmToken)
        oidcUseCase.startUpdateMobileDevicePushConfigJourney(fcmToken, viewModelScope)
      }
    }
  }

  private fun requestPushToken() {
    // A failure is only logged. The journey flag stays false, so a later successful token can
    // still start the journey.
    pushNotificationUseCase.getPushNotificationToken(
      handleFcmToken = ::handleFcmToken,
      onFail = { Timber.w(it) },
    )
  }

  /**
   * The marketing prompt shows only when all four checks pass: no passkey success to show, push
   * enabled for the app, no pending change log, and shouldShowMarketingPrompt true. For example, a
   * pending change log returns before shouldShowMarketingPrompt is ever called.
   */
  private fun checkPostLoginPrompts(): Job = viewModelScope.launch {
    if (oidcUseCase.showSuccessfulPasskeyRegistration) return@launch

    if (!pushNotificationUseCase.isPushNotificationsEnabledForApp()) return@launch

    if (dashboardUseCase.shouldShowNewAppVersionChangeLog()) return@launch

    if (!dashboardUseCase.shouldShowMarketingPrompt()) return@launch

    setEffect { DashboardEffect.Show.MarketingPrompt }
  }

  // The bottom bar stays hidden on these routes.
  private fun isRouteNotExcluded(currentRoute: String): Boolean = listOf(
    StringDecoder.decode("YN7S"),
    StringDecoder.decode("YN72"),
    StringDecoder.decode("YN7d"),
    StringDecoder.decode("YN7s"),
    StringDecoder.decode("YN7t"),
  ).none { it == currentRoute }

  private fun logout() {
    // The three steps run in order in one coroutine: data is cleared, then the messenger session
    // ends, then Login is emitted. If an earlier call throws, the later steps do not run.
    viewModelScope.launch {
      appDataUseCase.clearAppData()
      intercomProvider.logout()
      setEffect { DashboardEffect.Navigate.Login }
    }
  }
}
