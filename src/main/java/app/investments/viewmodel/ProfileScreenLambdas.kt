/*
 * Holds the profile composables as stored lambdas so they can be passed as content slots, as
 * ProfileSurfaceContent does with lambda_2.
 */
package app.investments.viewmodel

import androidx.compose.runtime.Composable

internal object ProfileScreenLambdas {

    internal val lambda_2: @Composable () -> Unit = { ProfileStateContent() }

    internal val lambda_1: @Composable () -> Unit = { ProfileHeaderContent() }

    internal val lambda_3: @Composable () -> Unit = { ProfileSurfaceContent() }
}
