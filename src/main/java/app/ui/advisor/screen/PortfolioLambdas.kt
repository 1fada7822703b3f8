/*
 * Gathers three composable lambdas under one object, and each property refers to the content value
 * held by its own lambda object.
 */
package app.ui.advisor.screen

import androidx.compose.runtime.Composable

// Extracted composable function lambda objects
object PortfolioLambdas {
    internal val portfolioIntro: @Composable () -> Unit = PortfolioIntroLambda.content
    internal val sortState: @Composable () -> Unit = SortStateLambda.content
    internal val surfaceBackground: @Composable () -> Unit = SurfaceBackgroundLambda.content
}
