/*
 * Renders one clickable menu row from an IconLabel: the icon string drawn as text in the
 * AppTypography font family, a small gap, then the label, with vertical spacing emitted after the
 * row. A click can clear focus before it calls the caller's callback.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.tooling.preview.Preview

import app.ui.theme.AppTheme
import app.ui.theme.AppTypography
import app.ui.theme.Dimens

/**
 * When closeOnClick is true, focus is cleared before onClick runs. When it is false, only onClick
 * runs.
 */
@Composable
fun MenuItem(
    item: IconLabel,
    closeOnClick: Boolean = false,
    onClick: () -> Unit
) {
    // The focus manager is read during composition because the click lambda is not composable and
    // cannot read a composition local itself.
    val focusManager = LocalFocusManager.current
    Row(
        modifier = Modifier.clickable(onClick = {
            if (closeOnClick) focusManager.clearFocus()
            onClick()
        }),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            item.icon,
            fontFamily = AppTypography.getTyrianFontFamily(),
            fontSize = item.iconFontSize,
            color = item.iconColor,
            style = MaterialTheme.typography.bodyMedium
        )
        WidthSpacer(Dimens.small)
        Text(
            text = item.textLabel,
            color = item.textColor,
            style = item.textStyle
        )
    }
    // This spacer sits outside the Row, so it adds space below the row in the parent layout rather
    // than inside the row.
    HeightSpacer(Dimens.small)
}

@Preview
@Composable
fun MenuItemPreview() {
    AppTheme (
        darkTheme = false,
        dynamicColor = false,
    ){
    }
}
