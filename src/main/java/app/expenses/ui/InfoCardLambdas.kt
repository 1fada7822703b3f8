package app.expenses.ui

import androidx.compose.runtime.Composable

/** Composable lambdas shared by the expense item card file. */
object InfoCardLambdas {
    /**
     * Setters are private; callers outside this object can only read these lambdas.
     */
    internal var lambda1: @Composable () -> Unit = { InfoCardLambda() }
        private set
    internal var lambda2: @Composable () -> Unit = { InfoCardSurfaceLambda() }
        private set
}
