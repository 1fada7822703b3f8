/*
 * Fills the screen with a box holding a floating action button that, when tapped, starts the
 * activity described by the intent from AppIntents for the current context. A preview function
 * renders FabComposables.lambda3 inside ThemedContent.
 */
package app.ui.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.theme.AppTheme.ThemedContent
import com.app.navigation.AppIntents

@Composable
fun FloatingButtonScreen() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // LocalContext.current can only be read during composition, so the context is captured
        // here for the click lambda to use later.
        val context: Context = LocalContext.current
        // Align BottomEnd overrides the box's TopStart alignment, and the two paddings add up,
        // leaving 16dp at the right and 86dp at the bottom.
        FloatingActionButton(
            onClick = {
                val intent: Intent =
                    AppIntents.getIntent(context)
                context.startActivity(intent)
            },
            content = FabComposables.lambda1,
            modifier =
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(16.dp)
                    .padding(bottom = 70.dp),
        )
    }
}

@Composable
fun FabPreview() {
    ThemedContent(
        content = FabComposables.lambda3
    )
}
