package app.invest.ui

import androidx.compose.runtime.Composable

/**
 * Holds the composable lambda instances used by the invest screen.
 */
internal object ScreenLambdas {

    /** Provides the account-state lambda supplying [InvestmentContent] parameters. */
    internal val lambda1: @Composable () -> Unit = AccountStateLambda

    /** Content lambda that wraps [lambda1] in a full-size [androidx.compose.material3.Surface]. */
    internal val lambda2: @Composable () -> Unit = SurfaceContentLambda
}
