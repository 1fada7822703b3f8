/*
 * Holds composable lambdas that invoke the state host and the full-screen surface.
 */
package ui.agreement

import androidx.compose.runtime.Composable

internal object AgreementScreenLambdas {
  val lambda1: @Composable () -> Unit = {
    AgreementStateHostLambda()
  }
  val lambda2: @Composable () -> Unit = {
    AgreementScreenContentLambda()
  }
}
