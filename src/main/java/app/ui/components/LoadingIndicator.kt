package app.ui.components

import androidx.compose.runtime.Composable

/**
 * The bordered progress box with the loading label.
 */
@Composable
fun LoadingIndicator() = LoadingBoxContent()
