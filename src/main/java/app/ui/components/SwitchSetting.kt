package app.ui.components

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * An on/off setting: a switch that reports each new value to onCheckedChange.
 */
@Composable
fun SwitchSetting(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The switch does not flip itself. The caller must update checked from onCheckedChange, or the
    // switch stays where it was.
    Switch(checked = checked, onCheckedChange = onCheckedChange, modifier = modifier, enabled = enabled)
}
