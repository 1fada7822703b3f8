/*
 * A suspend function object that runs the dependents list's first load in three fixed steps, on
 * whichever coroutine invokes it.
 */
package app.ui.cardlist.item

import app.main.AccountTypes
import com.app.mobile.shared.result.providers.AnalyticsTracker

import runtime.strings.StringDecoder

import kotlinx.coroutines.CoroutineScope

// Runs the first load of the view model, then tracks the survey for the manage-cards screen.
internal class DependentCardsViewModelFirstLoadClosure(
  private val analytics: AnalyticsTracker,
  private val viewModel: DependentCardsViewModel,
) : suspend (CoroutineScope) -> Unit {
  /**
   * The scope argument is unused. If loadDependents throws, the exception leaves invoke and the
   * survey call is skipped.
   */
  override suspend fun invoke(scope: CoroutineScope){
    // The custom action starts before awaiting the load, so its span covers the wait for the view
    // model.
    analytics.startCustomAction( StringDecoder.decode("YNF4"), true )
    viewModel.loadDependents()
    // The survey is tracked only after loadDependents returns, never before the first load
    // finishes.
    viewModel.manageCardsUseCase.trackQualtricsSurvey( AccountTypes.ScreenName.MANAGE_CARDS.screenName )
  }
}
