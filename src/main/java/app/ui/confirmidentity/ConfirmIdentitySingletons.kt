/*
 * Creates each composable lambda once, when the object initialises, and the getters hand out those
 * same instances; lambda_2 renders the background, which in turn uses lambda_1 as its content.
 */
package app.ui.confirmidentity

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Holds the composable lambda instances used by the confirm-identity screen.
internal object ConfirmIdentitySingletons {
    /**
     * Each numeric key matches the trace key its wrapped object passes to traceEventStart.
     */
    private val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(274948376, false, StatefulFormLambda) as Function2<Composer, Int, Unit>
    private val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(-116239085, false, BackgroundSurfaceLambda) as Function2<Composer, Int, Unit>

    internal fun getLambda_1(): Function2<Composer, Int, Unit> {
        return lambda_1
    }

    internal fun getLambda_2(): Function2<Composer, Int, Unit> {
        return lambda_2
    }
}
