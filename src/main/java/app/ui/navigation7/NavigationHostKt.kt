/*
 * Connects the profile screen to navigation. A composable takes a profile view model from Koin,
 * draws its state with ProfileContent and passes user events back to the view model. A coroutine
 * started in composition collects the view model's effect flow and turns each navigation action
 * into one of four things: a NavController route, a URL opened with the local context, a
 * back-stack pop, or a system settings screen opened from the activity.
 */
package app.ui.navigation7

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.ui.common.openSystemSettings
import app.ui.common.openUrl
import com.mobile.app.ui.navigation.graph.AuthorizedUsersNavGraph
import app.ui.profile.ProfileContent
import app.ui.profile.ProfileScreenSections
import app.ui.profile.ProfileViewModel
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel
import app.ui.bottomnav6.navigateToBeneficiaries
import app.ui.bottomnav6.navigateToCards
import app.ui.bottomnav6.navigateToContact
import app.ui.bottomnav6.navigateToDependents
import app.ui.bottomnav6.navigateToHelp
import app.ui.bottomnav6.navigateToInterestRate
import app.ui.bottomnav6.navigateToLinkedAccounts
import app.ui.bottomnav6.navigateToNotices
import app.ui.bottomnav6.navigateToProfile
import app.ui.bottomnav6.navigateToSettings
import app.ui.bottomnav6.navigateToStatements

@Composable
fun HandleNavigation(navController: NavController) {
    // koinViewModel returns the instance held by the current ViewModelStoreOwner, so recomposition
    // reuses the same view model and its flows.
    val viewModel: ProfileViewModel = koinViewModel()
    val context = LocalContext.current

    // The cast throws ClassCastException when the composition's context is not an Activity, for
    // example a wrapped context.
    val activity = LocalContext.current as Activity

    val state = viewModel.viewState

    // Events go only into the view model, and navigation comes back through its effect flow. That
    // keeps ProfileContent free of any NavController.
    ProfileContent(
        state = state,
        onEvent = { event -> viewModel.setEvent(event) }
    )
    // Routes the one-off navigation effects emitted by the view model
    LaunchedEffect(StringDecoder.decode("YovF")) {
        // collect suspends until the effect coroutine is cancelled, which happens when the effect
        // leaves composition or its key changes. Each effect is handled once, in emission order.
        viewModel.effect.onEach { event ->
            when (event) {
                is ProfileScreenSections.NavigationEvent.NavigationAction.ShowBeneficiaries -> navController.navigateToBeneficiaries()
                is ProfileScreenSections.NavigationEvent.NavigationAction.ShowDependents -> navController.navigateToDependents()
                is ProfileScreenSections.NavigationEvent.NavigationAction.ShowAuthorizedUsers -> AuthorizedUsersNavGraph.navigateToAuthorizedUsers(navController)
                is ProfileScreenSections.NavigationEvent.NavigationAction.ShowCards -> navController.navigateToCards()
                is ProfileScreenSections.NavigationEvent.NavigationAction.ShowInterestRate -> navController.navigateToInterestRate()
                is ProfileScreenSections.NavigationEvent.NavigationAction.ShowStatements -> navController.navigateToStatements()
                // ShowNotices and ShowHelp are matched by equality instead of by type, the form
                // Kotlin uses for object declarations.
                ProfileScreenSections.NavigationEvent.NavigationAction.ShowNotices -> navController.navigateToNotices()
                is ProfileScreenSections.NavigationEvent.NavigationAction.ShowSettings -> navController.navigateToSettings()
                ProfileScreenSections.NavigationEvent.NavigationAction.ShowHelp -> navController.navigateToHelp()
                is ProfileScreenSections.NavigationEvent.NavigationAction.ShowContact -> navController.navigateToContact()
                is ProfileScreenSections.NavigationEvent.NavigationAction.ShowLinkedAccounts -> navController.navigateToLinkedAccounts()
                is ProfileScreenSections.NavigationEvent.NavigationAction.ShowProfile -> navController.navigateToProfile()
                is ProfileScreenSections.NavigationEvent.NavigationAction.OpenUrl -> openUrl(
                    context,
                    event.url
                )
                is ProfileScreenSections.NavigationEvent.NavigationAction.ShowAgreements -> navController.popBackStack()
                is ProfileScreenSections.NavigationEvent.NavigationAction.ShowLogin -> openSystemSettings(
                    activity
                )
            }
        }.collect()
    }

}
