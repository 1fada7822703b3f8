package app.ui.investment.lineup

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Displays a surface containing the closed funds content.
 * The surface occupies the maximum available size and uses the theme's background color.
 */
internal val ClosedFundsSurface: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = ClosedFundsContent.lambda_5
    )
}
