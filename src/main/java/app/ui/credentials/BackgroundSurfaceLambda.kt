package app.ui.credentials

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Full-width surface in the theme's background colour that hosts the credentials form.
internal val BackgroundSurfaceLambda: @Composable () -> Unit = {
    Surface(modifier = Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.background, content = LoginScreenLambdas.lambda1)
}
