package com.syvotix.app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.theme.large
import app.ui.theme.xSmall

/**
 * A screen's bottom bar (the documents library's upload buttons): its content across the whole
 * width, padded, on a raised surface.
 */
@Composable
fun FooterContainer(content: @Composable () -> Unit) {
    // Full width with an xSmall shadow, so the bar stands raised over the screen's content.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = xSmall
    ) {
        // Padding goes inside the surface, so the surface color still reaches the edges.
        Box(modifier = Modifier.padding(large)) {
            content()
        }
    }
}
