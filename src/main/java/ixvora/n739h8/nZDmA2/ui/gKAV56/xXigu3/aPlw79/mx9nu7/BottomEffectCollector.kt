/*
 * Turns each effect emitted by the auto-invest view model into one action: a back-stack or
 * navigation call on the given controller, or, for a URL, opening it through the context.
 */
package ixvora.n739h8.nZDmA2.ui.gKAV56.xXigu3.aPlw79.mx9nu7

import android.content.Context
import androidx.navigation.NavController
import app.ui.common.openUrl
import app.ui.bottomnav.navigateToPlainAB
import app.ui.bottomnav.navigateToPopUpInclusiveB
import ixvora.n739h8.nZDmA2.ui.autoinvest.AutoInvestContract.AutoInvestEffect as ScreenAction
import ixvora.n739h8.nZDmA2.ui.autoinvest.AutoInvestContract.AutoInvestEffect.Actions as NavigateAction

/**
 * Called once per effect from the collector in ObserveBottomEffects; each branch makes a single
 * call, so no state is kept between effects.
 */
internal suspend fun BottomEffectCollector(
    bottomController: NavController, context: Context, effect: ScreenAction
) {
    when (effect) {
        NavigateAction.ShowInfoDialog -> bottomController.popBackStack()
        is NavigateAction.OpenUrl -> context.openUrl(effect.url)
        NavigateAction.NavigateBack -> bottomController.navigateToPlainAB()
        NavigateAction.ShowAutoInvestSuccess -> bottomController.navigateToPopUpInclusiveB()
    }
}
