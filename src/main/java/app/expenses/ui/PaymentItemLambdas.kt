package app.expenses.ui

import androidx.compose.runtime.Composable

/** Composable lambdas shared by the expenses screen file. */
object PaymentItemLambdas {
    /**
     * Setters are private, so code outside this object can read these lambdas but never replace
     * them.
     */
    internal var lambda1: @Composable () -> Unit = { PaymentSelectorLambda() }
        private set
    internal var lambda2: @Composable () -> Unit = { PaymentItemSurfaceLambda() }
        private set
}
