/*
 * Supplies the same preview pair as the account summary lambdas, reaching AccountSummary through
 * the AccountBalanceSection import alias. lambda_2 places lambda_1's sample-state rendering on a
 * full-size background Surface.
 */
package app.ui.accountsummary

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.example.app.ui.screens.investments.previewState
import app.ui.accountsummary.AccountSummary as AccountBalanceSection

/** Composable lambdas used by the account balance preview. */
internal object ShellPreviewLambdas {
    /**
     * Because of remember, previewState() runs once per composition entry rather than on every
     * recomposition.
     */
    internal val lambda_1: @Composable () -> Unit = {
        val state = remember { previewState() }
        AccountBalanceSection(state)
    }

    /**
     * The Surface fills all available space and paints the theme's background behind the balance
     * section.
     */
    internal val lambda_2: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = lambda_1
        )
    }
}
