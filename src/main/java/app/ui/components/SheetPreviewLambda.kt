/*
 * Preview content that builds one fixed login state and passes it to LoginContent, with an action
 * callback that does nothing. The state sits inside remember, so recompositions reuse the same
 * object rather than rebuilding it. Nothing here writes to the mutable state, so the rendered
 * state stays constant.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import app.ui.login.LoginContract

import runtime.strings.StringDecoder

val SheetPreviewLambda: @Composable () -> Unit = {
    val state = remember {
        // The arguments are positional, so they must follow LoginContract.State's constructor
        // order exactly. Inserting or reordering a parameter there would shift later values into
        // other slots of the same type.
        mutableStateOf(
            LoginContract.State(
                false, null, null, StringDecoder.decode("YosU8"),
                StringDecoder.decode("YosUk"), true, false, false, false, StringDecoder.decode("YosUQ"), emptyList(),
                StringDecoder.decode("YosU7"), emptyList(), true, false, null, null, false, false, false, true, false, false,
                StringDecoder.decode("YosUr"), StringDecoder.decode("YosUW"), false, false, false, false, false, false, false,
                null, false, 0, false, false, LoginContract.InitializationState.INITIALIZED, false, false, false,
                StringDecoder.decode("YosUx"), StringDecoder.decode("YosUO"), StringDecoder.decode("YosUb"),
                false, false, false, StringDecoder.decode("YosUU")
            )
        )
    }
    LoginContent(
        state.value,
        {}
    )
}
