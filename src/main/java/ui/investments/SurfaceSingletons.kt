/*
 * Holds nine shared composable lambda instances, each wrapping one of the named closures under its
 * own integer key with tracking set to false. Four take only a Composer and an Int, the raw shape
 * of a parameterless composable. Five also take a RowScope receiver, which matches row-scoped
 * content slots.
 */
package ui.investments

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object SurfaceSingletons {
    /**
     * The Function2 cast exposes the Composer and Int parameters directly, so code that invokes it
     * outside composable lambda syntax must supply both.
     */
    internal val lambda1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -82729594,
        false,
        LMoIg5NtdRR2Ic3n69Closure
    ) as Function2<Composer, Int, Unit>

    internal val lambda2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -772561084,
        false,
        LMoIg5NtdRR2As2vR8Closure
    ) as Function2<Composer, Int, Unit>

    /**
     * In the Function3 signature, the RowScope receiver comes first, ahead of the Composer and the
     * Int.
     */
    internal val lambda3: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -522178006,
        false,
        LMoIg5NtdRR2LCElu6Closure
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda4: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -1987550239,
        false,
        LMoIg5NtdRR2H2Rl35Closure
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda5: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1739444834,
        false,
        LMoIg5NtdRR2AUKAu8Closure
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda6: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -709612483,
        false,
        LMoIg5NtdRR2B9XkP8Closure
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda7: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        -439214796,
        false,
        LMoIg5NtdRR2LaDxD6Closure
    ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda8: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1202505850,
        false,
        LMoIg5NtdRR2O6BNi5Closure
    ) as Function2<Composer, Int, Unit>

    /**
     * Like every other val here, this one is built once when the object initializes and is then
     * shared by all callers.
     */
    internal val lambda9: Function2<Composer, Int, Unit> = composableLambdaInstance(
        739653727,
        false,
        LMoIg5NtdRR2RtpFd2Closure
    ) as Function2<Composer, Int, Unit>
}
