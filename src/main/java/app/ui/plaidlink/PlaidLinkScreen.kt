/*
 * Hosts the account-linking screen by rendering ExternalAccountsContent from the view model's
 * state and passing UI events back to the view model. Navigation effects from the view model are
 * collected in one long-running effect. Each effect becomes a NavController move, an opened URL or
 * a Plaid Link launch. Plaid Link runs through an activity-result launcher, and its result goes
 * back to the view model as HandleLinkResult, paired with the launch context saved when the link
 * was opened.
 */
package app.ui.plaidlink

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import app.main.AccountTypes.LaunchContext
import app.ui.bottomnav6.navigateAndPopUpScreen13
import app.ui.bottomnav6.navigateAndPopUpScreen17
import app.ui.bottomnav6.navigateToScreen73
import app.ui.common.launchPlaidLink
import app.ui.common.openUrl
import app.ui.screens.profile.accountlink.ExternalAccountsContent
import ui.accountlink.LinkAccountsViewModel
import ui.accountlink.LinkModels.LinkEffect
import ui.accountlink.LinkModels.LinkEvent
import ui.accountlink.LinkModels.LinkEvent.HandleLinkResult
import com.pelleza.link.FastOpenPlaidLink
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun PlaidLinkScreen(
    navController: NavController
) {
    val viewModel: LinkAccountsViewModel = koinViewModel()
    val context = LocalContext.current
    val state = viewModel.viewState
    // Remembered per view model, so recomposition passes the same callback instance instead of a
    // new lambda each time.
    val externalEvent: (LinkEvent) -> Unit = remember(viewModel) {
        { event -> viewModel.setEvent(event) }
    }

    ExternalAccountsContent(
        state, externalEvent
    )

    // Launch context of the current Plaid Link session, sent back together with its result
    val launchContext = rememberSaveable {
        // Stays IDV until an OpenPlaidLink effect sets it. Because it is saveable, the value
        // survives activity recreation, so a result delivered afterwards still carries the right
        // context.
        mutableStateOf(LaunchContext.IDV)
    }
    val fastOpenPlaidLink = FastOpenPlaidLink()
    val launcher = rememberLauncherForActivityResult(
        contract = fastOpenPlaidLink,
        onResult = { linkResult ->
            viewModel.setEvent(
                HandleLinkResult(
                    launchContext.value,
                    linkResult
                )
            )
        }
    )

    // The key is built from a constant literal, so collection starts once when the screen enters
    // composition and stops only when it leaves.
    LaunchedEffect(StringDecoder.decode("YoKp")) {
        viewModel.effect.onEach { effect ->
            when (effect) {
                LinkEffect.Navigation.Close -> {
                    navController.navigateAndPopUpScreen17()
                }

                LinkEffect.Navigation.Back -> {
                    navController.navigateToScreen73()
                }

                LinkEffect.Navigation.Dismiss -> {
                    navController.navigateAndPopUpScreen13()
                }

                LinkEffect.Navigation.Finish -> {
                    navController.popBackStack()
                }

                is LinkEffect.Navigation.OpenPlaidLink -> {
                    launchContext.value = effect.plaidLinkLaunchContext
                    context.launchPlaidLink(
                        effect.linkToken,
                        launcher
                    )
                }

                is LinkEffect.Navigation.ResumeWithToken -> {
                    // Leaves launchContext unchanged, so the result is reported with the context
                    // of the last OpenPlaidLink launch, or IDV if there was none.
                    context.launchPlaidLink(
                        effect.linkToken,
                        launcher
                    )
                }

                is LinkEffect.Navigation.OpenUrl -> {
                    openUrl(
                        context,
                        effect.url
                    )
                }
            }
        }.collect()
    }
}
