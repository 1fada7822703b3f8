/*
 * Hosts the enrollment overview screen on a bottom navigation controller. Screen events go to a
 * Koin-provided view model, and that view model's navigation effects are collected and turned into
 * calls on the same NavController.
 */
package ixvora.n739h8.nZDmA2.ui.gKAV56.xXigu3.bottomnav

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import runtime.strings.StringDecoder
import app.ui.enrollment.overview.EnrollmentContract
import app.ui.enrollment.overview.EnrollmentOverviewHost
import app.ui.enrollment.overview.EnrollmentViewModel
import app.ui.bottomnav.navigatePOB
import app.ui.bottomnav6.navigateToStartSingleTop
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun BottomNavHost(bottomController: NavController) {
    val viewModel = koinViewModel<EnrollmentViewModel>()
    EnrollmentOverviewHost(state = viewModel.viewState) {
        viewModel.setEvent(it)
    }

    // The key is a constant decoded string, so collection starts once when this host enters
    // composition and is cancelled when it leaves. Recomposition does not restart it while the key
    // stays equal.
    LaunchedEffect(StringDecoder.decode("YofV")) {
        viewModel.effect
                .onEach {
                    when (it) {
                        // NavigateNext pops the current entry instead of pushing a new
                        // destination.
                        EnrollmentContract.EnrollmentEffect.NavigationEffect.NavigateNext -> {
                            bottomController.popBackStack()
                        }
                        EnrollmentContract.EnrollmentEffect.NavigationEffect.OpenHelp -> {
                            bottomController.navigateToStartSingleTop()
                        }
                        EnrollmentContract.EnrollmentEffect.NavigationEffect.NavigateBack -> {
                            bottomController.navigatePOB()
                        }
                    }
                }
                .collect()
    }
}
