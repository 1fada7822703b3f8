package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString

/** A notice in the UI kit's information banner. */
@Composable
fun NoticeBannerUI(message: String, modifier: Modifier = Modifier) {
    // Always the INFO kind. The plain string is wrapped with no styling.
    Banner(iconType = IconType.INFO, message = AnnotatedString(message), modifier = modifier)
}
