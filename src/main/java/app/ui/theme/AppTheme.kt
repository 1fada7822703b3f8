/*
 * Builds the Material 3 theme that wraps the app's Compose screens. It creates two fixed color
 * schemes once from ColorPalette, one light and one dark. ThemedContent chooses one of these, or a
 * system dynamic scheme when the caller asks and the device supports it. It then sets the icon
 * colors of the window's status and navigation bars and wraps the content in MaterialTheme.
 * Screens can also write AppTheme { ... }, which goes through invoke with the same arguments.
 */
package app.ui.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * The two schemes are private vals of the object, so they are built when the object is first used
 * and shared by every call instead of being rebuilt on recomposition. Any Material role not passed
 * to lightColorScheme or darkColorScheme, such as surface, onBackground or errorContainer, keeps
 * that function's default value.
 */
object AppTheme{
    // 浅色模式颜色
    private val LightColors = lightColorScheme(
        primary = ColorPalette.getLightPrimary(),
        onPrimary = ColorPalette.getLightOnPrimary(),
        primaryContainer = ColorPalette.getLightPrimaryContainer(),
        onPrimaryContainer = ColorPalette.getLightOnPrimaryContainer(),
        inversePrimary = ColorPalette.getLightInversePrimary(),
        secondary = ColorPalette.getLightSecondary(),
        onSecondary = ColorPalette.getLightOnSecondary(),
        secondaryContainer = ColorPalette.getLightSecondaryContainer(),
        onSecondaryContainer = ColorPalette.getLightOnSecondaryContainer(),
        tertiary = ColorPalette.getLightTertiary(),
        onTertiary = ColorPalette.getLightOnTertiary(),
        background = ColorPalette.getLightBackground(),
        onSurface = ColorPalette.getLightOnSurface(),
        surfaceVariant = ColorPalette.getLightSurfaceVariant(),
        onSurfaceVariant = ColorPalette.getLightOnSurfaceVariant(),
        surfaceTint = ColorPalette.getLightSurfaceTint(),
        inverseSurface = ColorPalette.getLightInverseSurface(),
        error = ColorPalette.getLightError(),
        onErrorContainer = ColorPalette.getLightOnErrorContainer(),
        outline = ColorPalette.getLightOutline(),
        outlineVariant = ColorPalette.getLightOutlineVariant(),
        surfaceContainerHighest = ColorPalette.getLightSurfaceContainerHighest(),
    )

    // 深色模式颜色
    private val DarkColors = darkColorScheme(
        primary = ColorPalette.getDarkPrimary(),
        onPrimary = ColorPalette.getDarkOnPrimary(),
        primaryContainer = ColorPalette.getDarkPrimaryContainer(),
        onPrimaryContainer = ColorPalette.getDarkOnPrimaryContainer(),
        inversePrimary = ColorPalette.getDarkInversePrimary(),
        secondary = ColorPalette.getDarkSecondary(),
        onSecondary = ColorPalette.getDarkOnSecondary(),
        secondaryContainer = ColorPalette.getDarkSecondaryContainer(),
        onSecondaryContainer = ColorPalette.getDarkOnSecondaryContainer(),
        tertiary = ColorPalette.getDarkTertiary(),
        onTertiary = ColorPalette.getDarkOnTertiary(),
        background = ColorPalette.getDarkBackground(),
        onSurface = ColorPalette.getDarkOnSurface(),
        surfaceVariant = ColorPalette.getDarkSurfaceVariant(),
        onSurfaceVariant = ColorPalette.getDarkOnSurfaceVariant(),
        surfaceTint = ColorPalette.getDarkSurfaceTint(),
        inverseSurface = ColorPalette.getDarkInverseSurface(),
        error = ColorPalette.getDarkError(),
        onErrorContainer = ColorPalette.getDarkOnErrorContainer(),
        outline = ColorPalette.getDarkOutline(),
        outlineVariant = ColorPalette.getDarkOutlineVariant(),
        surfaceContainerHighest = ColorPalette.getDarkSurfaceContainerHighest(),
    )

    /**
     * darkTheme defaults to the system setting, read during composition. dynamicColor defaults to
     * false, so callers get the fixed palette unless they opt in.
     */
    @Composable
    fun ThemedContent(
        darkTheme: Boolean = isSystemInDarkTheme(),
        dynamicColor: Boolean = false,
        content: @Composable () -> Unit
    ) {
        // Dynamic colors need Android 12 (API 31, VERSION_CODES.S). On older devices dynamicColor
        // = true falls back to the fixed schemes. Example: dynamicColor = true and darkTheme =
        // true on API 30 gives DarkColors.
        val colorScheme =
            if (dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val context = LocalContext.current
                if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
            } else {
                if (darkTheme) DarkColors else LightColors
            }

        val view = LocalView.current
        // In edit mode, such as a layout preview, the window changes are skipped. Outside it, the
        // view's context must itself be an Activity for the cast below to succeed.
        if (!view.isInEditMode) {
            // SideEffect runs after every successful recomposition, so the bar icons are set again
            // whenever darkTheme changes, not just once.
            SideEffect {
                val window = (view.context as Activity).window
                WindowCompat.getInsetsController(window, view).apply {
                    // For the light case, darkTheme = false gives true, which means dark status
                    // bar icons over a light background.
                    isAppearanceLightStatusBars = !darkTheme // 控制顶部状态栏文字颜色（深色主题为亮色图标）
                    isAppearanceLightNavigationBars = false // 控制底部导航栏图标颜色（false=亮色图标，true=深色图标）
                }
            }
        }

        // Only colorScheme and typography are passed, so shapes stay at MaterialTheme's defaults.
        MaterialTheme(
            colorScheme = colorScheme,
            typography = AppTypography.getTypography(),
            content = content
        )
    }

    /**
     * Lets screens write AppTheme { ... } for ThemedContent { ... }.
     */
    @Composable
    operator fun invoke(
        darkTheme: Boolean = isSystemInDarkTheme(),
        dynamicColor: Boolean = false,
        content: @Composable () -> Unit
    ) = ThemedContent(darkTheme, dynamicColor, content)
}
