/*
 * Composes the background layer of the confirm-identity screen: a full-width Surface whose content
 * is lambda_1 from ConfirmIdentitySingletons, so drawing this object also draws StatefulFormLambda
 * inside it.
 */
package app.ui.confirmidentity

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

import runtime.strings.StringDecoder

// Wraps the confirm-identity content in a full-width surface using the theme background colour.
internal object BackgroundSurfaceLambda : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // The body runs unless the low two bits of changed equal 2 and the composer is skipping;
        // in that case skipToGroupEnd keeps the earlier output.
        if ((changed and 3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                // Tracing is bracketed only while active, using the same key this lambda is
                // registered with in ConfirmIdentitySingletons.
                traceEventStart(-116239085, changed, -1, StringDecoder.decode("YNwK"))
            }
            Surface(Modifier.fillMaxWidth(), null, MaterialTheme.getColorScheme(composer, MaterialTheme.`$stable`).background, 0L, 0.0f, 0.0f, null, ConfirmIdentitySingletons.getLambda_1(), composer, 12582918, 122)
            if (isTraceInProgress()) {
                traceEventEnd()
                return
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
