package app.client.core.ui.screens.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.isSpecified
import app.ui.theme.AppTheme

// Written from the status rows of ProfileScreen.kt: their data, their two actions, the skeleton
// bar of their placeholders and the theme their previews draw in.

/** The status rows' data and actions. */
object ProfileScreenSections {
    data class ProfileScreenData(
        val headerText: String,
        val updatedAt: String,
        val description: String,
        val isLoading: Boolean = false,
    )

    sealed class ProfileState {
        /** A tap on a row or its icon. */
        data object Click : ProfileState()

        /** The address card's switch, with the value it changes to. */
        data class SwitchStateChange(val checked: Boolean) : ProfileState()
    }
}

/** A placeholder bar: [width] wide (the whole row when not given), rounded by [radius], offset by [start] and [top]. */
@Composable
fun AppWidget(width: Dp = Dp.Unspecified, height: Dp, radius: Dp, start: Dp, top: Dp) {
    Box(
        modifier = Modifier
            .padding(start = start, top = top)
            .then(if (width.isSpecified) Modifier.width(width) else Modifier.fillMaxWidth())
            .height(height)
            .clip(RoundedCornerShape(radius))
            .background(MaterialTheme.colorScheme.surfaceVariant)
    )
}

/** The app's theme, for the previews. */
@Composable
fun SpurThemePreviewLocal(content: @Composable () -> Unit) = AppTheme.ThemedContent(content = content)
