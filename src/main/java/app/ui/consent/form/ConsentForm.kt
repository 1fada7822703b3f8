/*
 * Shows the security-question scaffold from a Koin-provided SecurityQuestionViewModel, seeded from
 * optional JSON launch params. Params are parsed into a MemberFlow and sent as a launch event, and
 * scaffold events go to setEvent. Effects collected in a LaunchedEffect either pop the back stack
 * or call one of two navigation helpers.
 */
package app.ui.consent.form

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import app.ui.bottomnav6.navigateAndPopUpScreen15
import app.ui.bottomnav6.navigateAndPopUpScreen18
import app.ui.bottomnav6.MemberFlow
import app.ui.securityquestions.ConsentFormContract
import app.ui.securityquestions.SecurityQuestionViewModel
import app.ui.securityquestions.SecurityQuestionsScaffold
import com.google.gson.Gson
import runtime.strings.StringDecoder
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.compose.koinViewModel

@Composable
fun ConsentForm(controller: NavController, params: String?) {
    val viewModel = koinViewModel<SecurityQuestionViewModel>()
    // Null params send no launch event. The block runs during composition, so the parse and the
    // event repeat on each recomposition.
    params?.let {
        val data = Gson().fromJson(it, MemberFlow::class.java)
        viewModel.setEvent(ConsentFormContract.Event.LaunchParamsEvent(data))
    }
    val state = viewModel.viewState
    // The callback is remembered per view model, so the scaffold gets the same instance across
    // recompositions.
    SecurityQuestionsScaffold(
        viewState = state,
        onEventSent = remember(viewModel) {
            { event: ConsentFormContract.Event -> viewModel.setEvent(event) }
        },
    )

    // The fixed key starts the collection once on entering composition, and leaving composition
    // cancels it.
    LaunchedEffect(key1 = StringDecoder.decode("Yo4o")){
        viewModel.effect.onEach {
            when(it){
                is ConsentFormContract.Effect.EffectType.NavigateHomeEffect -> controller.popBackStack()
                is ConsentFormContract.Effect.EffectType.ShowUpdateSuccessEffect -> {
                    controller.navigateAndPopUpScreen15()
                }
                is ConsentFormContract.Effect.EffectType.ClearDataEffect -> {
                    controller.navigateAndPopUpScreen18()
                }
            }
        }.collect()
    }
}
