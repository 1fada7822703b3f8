package app.ui.preview

import androidx.compose.runtime.Composable

/** Shared composable lambda instances for the sample content. */
internal object SampleComposables {
    /**
     * Held as vals so every caller reuses the same lambda instances rather than creating new ones.
     */
    val StateSample: @Composable () -> Unit = { StateSampleContent() }
    val SurfaceSample: @Composable () -> Unit = { SurfaceSampleContent() }
}
