package ixvora.n739h8.nZDmA2.ui.gKAV56.xXigu3.aPlw79.mx9nu7

import android.content.Context
import androidx.navigation.NavController
import app.ui.common.openUrl
import com.product.mobile.ui.navigation.bottomnav.navigateToPlainAB
import com.product.mobile.ui.navigation.bottomnav.navigateToPopUpInclusiveB
import com.product.mobile.ui.presentation.home.invest.replenish.AssetClassUiModels.ScreenAction
import com.product.mobile.ui.presentation.home.invest.replenish.AssetClassUiModels.ScreenAction.NavigateAction

/**
 * Runs on the effect collector's coroutine, once per emitted action.
 */
internal suspend fun BottomEffectCollector(
    bottomController: NavController, context: Context, effect: ScreenAction
) {
    // Each navigation action maps to one controller call; only OpenUrl carries data and needs the
    // context.
    when (effect) {
        NavigateAction.BackAction -> bottomController.popBackStack()
        is NavigateAction.OpenUrl -> openUrl(context, effect.url)
        // Cancel and Confirm use different navigation helpers, so their back-stack handling is not
        // interchangeable.
        NavigateAction.Cancel -> navigateToPlainAB(bottomController)
        NavigateAction.Confirm -> navigateToPopUpInclusiveB(bottomController)
    }
}
