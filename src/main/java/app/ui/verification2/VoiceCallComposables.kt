/*
 * Holds four composable lambdas on a singleton object, each created once through
 * composableLambdaInstance with a fixed integer key, the tracked flag set to false and a body
 * defined elsewhere in the package. Two are typed as RowScope content and two as plain
 * composables, and the unchecked casts only restore those function types.
 */
package app.ui.verification2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
internal object VoiceCallComposables {
    internal val lambda_1: @Composable RowScope.() -> Unit = composableLambdaInstance(
        2002564614,
        false,
        VerifyPhoneTextLambda,
    ) as @Composable RowScope.() -> Unit

    internal val lambda_2: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -2032389969,
        false,
        VerifyPhoneRowLambda,
    ) as @Composable RowScope.() -> Unit

    internal val lambda_3: @Composable () -> Unit = composableLambdaInstance(
        616884301,
        false,
        VerifyPhoneStateLambda,
    ) as @Composable () -> Unit

    internal val lambda_4: @Composable () -> Unit = composableLambdaInstance(
        -1307132984,
        false,
        VerifyPhoneSurfaceLambda,
    ) as @Composable () -> Unit
}
