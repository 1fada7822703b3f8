/*
 * Provides two shared composable lambdas. The first renders FundAccountRow for one fixed
 * FundPosition with a no-op callback. The second shows that row inside a Surface inset by
 * Dimens.large on the theme background.
 */
package ui.investments

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import app.ui.theme.Dimens
import runtime.strings.StringDecoder

internal object ItemSingletons {
    internal val lambda1: @Composable () -> Unit = composableLambdaInstance(
        1796798111,
        false,
        @Composable {
            // FundPosition is built purely by position, with 27 arguments mixing decoded strings,
            // doubles, booleans and five nulls. Reordering or inserting constructor parameters
            // could shift these values into other slots of the same type without the compiler
            // noticing.
            FundAccountRow(
                position = FundPosition(
                    StringDecoder.decode("YNTpW"),
                    StringDecoder.decode("YNTpx"),
                    StringDecoder.decode("YNTpO"),
                    false,
                    StringDecoder.decode("YNTpb"),
                    234.0,
                    49.0,
                    false,
                    false,
                    18.19,
                    20.21,
                    22.23,
                    24.25,
                    StringDecoder.decode("YNTpU"),
                    26.27,
                    28.29,
                    30.31,
                    32.33,
                    34.35,
                    StringDecoder.decode("YNTpA"),
                    null,
                    null,
                    null,
                    null,
                    null,
                    StringDecoder.decode("YNTp7"),
                    StringDecoder.decode("YNTpr")
                )
            ) { }
        }
    ) as @Composable () -> Unit

    internal val lambda2: @Composable () -> Unit = composableLambdaInstance(
        1921543066,
        false,
        @Composable {
            val colors = MaterialTheme.colorScheme
            // Padding is used here in place of fillMaxSize, so this Surface takes only its content
            // size plus the inset.
            Surface(
                modifier = Modifier.padding(Dimens.large),
                color = colors.background,
                content = lambda1
            )
        }
    ) as @Composable () -> Unit
}
