package app.ui.login

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The labels of the debug options menu's four items (OptionsMenuContent). What the items say is stated nowhere in
 * the tree, so each shows its position, as a placeholder.
 */
internal object MenuItemLambdas {
    /**
     * Each label shows only its position, 1 to 4, matching First- to FourthMenuItemClicked in
     * LoginContract.Event.
     */
    val lambda_2: @Composable () -> Unit = { Text(text = "1") }
    val lambda_3: @Composable () -> Unit = { Text(text = "2") }
    val lambda_4: @Composable () -> Unit = { Text(text = "3") }
    val lambda_5: @Composable () -> Unit = { Text(text = "4") }
}
