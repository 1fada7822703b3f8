/*
 * Holds the color values that AppTheme uses for its two fixed Material 3 schemes. Each value is an
 * opaque ARGB literal kept in a private property. AppTheme reads each one through the get...
 * function for its role: the 22 light getters and 22 dark getters each feed the role of the same
 * name in lightColorScheme or darkColorScheme. Several values repeat across roles and themes as
 * separate literals, so changing one leaves its twins unchanged.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * In each Color(0xFF......), the first byte (FF) is alpha, meaning fully opaque, and the next
 * three bytes are red, green and blue.
 */
object ColorPalette {
    // --- 浅色主题 (Material 3 风格) ---

    private val lightPrimary = Color(0xFF592C82)           // 主品牌色（紫色）
    /**
     * This is the same literal as lightPrimary, so primary and primaryContainer draw identically
     * in the light theme. Only their on-colors tell them apart: white on primary,
     * lightOnPrimaryContainer on the container.
     */
    private val lightPrimaryContainer = Color(0xFF592C82)   // 品牌色容器
    private val lightOnPrimaryContainer = Color(0xFFE7E0ED) // 品牌色容器内的主要文字（浅紫色文字）
    /**
     * lightSurfaceTint repeats this literal. Editing one does not change the other.
     */
    private val lightInversePrimary = Color(0xFF8959B5)     // 反转主色

    private val lightSecondary = Color(0xFF006C7D)           // 次品牌色（青色）
    /**
     * The dark theme uses this same secondary container pair swapped: darkSecondaryContainer is
     * 0xFF4BBF81 and darkOnSecondaryContainer is 0xFF347954.
     */
    private val lightSecondaryContainer = Color(0xFF347954)  // 次品牌色容器
    private val lightOnSecondaryContainer = Color(0xFF4BBF81)// 次品牌色容器内的主要文字

    @get:JvmName("lightTertiary") val lightTertiary = Color(0xFF0070B9)           // 第三品牌色（蓝色）
    private val lightOnTertiary = Color(0xFF1A1A1A)         // 第三品牌色上的内容

    @get:JvmName("lightOnPrimary") val lightOnPrimary = Color(0xFFFFFFFF)            // 主色上的内容
    private val lightOnSecondary = Color(0xFFFFFFFF)          // 次色上的内容
    @get:JvmName("lightError") val lightError = Color(0xFFFF3370)               // 错误颜色
    /**
     * darkError reuses this literal.
     */
    private val lightOnErrorContainer = Color(0xFFD80443)   // 错误容器上的内容

    private val lightOutline = Color(0xFF6C6C6C)             // 轮廓
    private val lightOutlineVariant = Color(0xFFDCDCDC)      // 轮廓变体
    private val lightBackground = Color(0xFFFAFAFA)           // 背景（浅灰）
    private val lightInverseSurface = Color(0xFF949494)       // 反转表面色

    private val lightSurfaceVariant = Color(0xFFFFFFFF)      // 表面变体（白色）
    private val lightSurfaceContainerHighest = Color(0xFFFFFFFF) // 最高层表面容器色（白色）

    private val lightSurfaceTint = Color(0xFF8959B5)         // 表面色调
    private val lightOnSurface = Color(0xFF323232)           // 表面上的内容（深灰色文字）
    @get:JvmName("lightOnSurfaceVariant") val lightOnSurfaceVariant = Color(0xFF595959)    // 表面变体上的内容（灰色文字）

    // --- 深色主题 (Material 3 风格) ---

    private val darkPrimary = Color(0xFFC095E8)            // 主品牌色（深色模式下亮紫色）
    private val darkPrimaryContainer = Color(0xFF3A1D56)    // 品牌色容器
    /**
     * This is the same literal as lightPrimary, used here as the content color on the dark
     * primaryContainer.
     */
    private val darkOnPrimaryContainer = Color(0xFF592C82)  // 品牌色容器内的主要文字

    /**
     * This is the same literal as lightOnPrimaryContainer.
     */
    private val darkInversePrimary = Color(0xFFE7E0ED)      // 反转主色

    private val darkSecondary = Color(0xFF00AAC6)           // 次品牌色（深色模式下亮青色）
    private val darkSecondaryContainer = Color(0xFF4BBF81)  // 次品牌色容器
    private val darkOnSecondaryContainer = Color(0xFF347954)// 次品牌色容器内的主要文字

    /**
     * The dark tertiary pair puts white content on the tertiary color, where the light theme puts
     * near-black content.
     */
    private val darkTertiary = Color(0xFF2FA2ED)
    private val darkOnTertiary = Color(0xFFFFFFFF)

    private val darkOnPrimary = Color(0xFFFFFFFF)             // 主色上的内容
    private val darkOnSecondary = Color(0xFF1A1A1A)           // 次色上的内容

    /**
     * This is the same literal as lightOnErrorContainer.
     */
    private val darkError = Color(0xFFD80443)                // 错误颜色
    private val darkOnErrorContainer = Color(0xFF3D0B1A)     // 错误容器上的内容

    private val darkOutline = Color(0xFFAFAFAF)              // 轮廓（深色模式下的灰色）
    private val darkOutlineVariant = Color(0xFF323232)       // 轮廓变体

    /**
     * This literal is also used by darkOnSecondary and lightOnTertiary.
     */
    private val darkBackground = Color(0xFF1A1A1A)            // 背景（深灰色）
    private val darkInverseSurface = Color(0xFF767676)        // 反转表面色

    private val darkSurfaceVariant = Color(0xFF1F1F1F)       // 表面变体
    private val darkSurfaceContainerHighest = Color(0xFF1F1F1F) // 最高层表面容器色

    /**
     * Equal to darkPrimary, just as lightSurfaceTint equals lightInversePrimary in the light set.
     */
    private val darkSurfaceTint = Color(0xFFC095E8)          // 表面色调（对应 primary）
    private val darkOnSurface = Color(0xFFDCDCDC)            // 表面上的内容（浅灰色文字）
    private val darkOnSurfaceVariant = Color(0xFFC2C2C2)     // 表面变体上的内容（浅灰色文字）

    // --- Public Getters ---
    // 浅色主题获取器
    fun getLightPrimary(): Color = lightPrimary
    /**
     * Each getter returns its property unchanged. AppTheme calls these once, when it builds
     * LightColors.
     */
    fun getLightPrimaryContainer(): Color = lightPrimaryContainer
    fun getLightOnPrimary(): Color = lightOnPrimary
    fun getLightOnPrimaryContainer(): Color = lightOnPrimaryContainer
    fun getLightInversePrimary(): Color = lightInversePrimary
    fun getLightSecondary(): Color = lightSecondary
    fun getLightSecondaryContainer(): Color = lightSecondaryContainer
    fun getLightOnSecondary(): Color = lightOnSecondary
    fun getLightOnSecondaryContainer(): Color = lightOnSecondaryContainer
    fun getLightTertiary(): Color = lightTertiary
    fun getLightOnTertiary(): Color = lightOnTertiary
    fun getLightError(): Color = lightError
    fun getLightOnErrorContainer(): Color = lightOnErrorContainer
    fun getLightOutline(): Color = lightOutline
    fun getLightOutlineVariant(): Color = lightOutlineVariant
    fun getLightBackground(): Color = lightBackground
    fun getLightInverseSurface(): Color = lightInverseSurface
    fun getLightSurfaceVariant(): Color = lightSurfaceVariant
    fun getLightSurfaceContainerHighest(): Color = lightSurfaceContainerHighest
    fun getLightSurfaceTint(): Color = lightSurfaceTint
    fun getLightOnSurface(): Color = lightOnSurface
    fun getLightOnSurfaceVariant(): Color = lightOnSurfaceVariant

    // 深色主题获取器
    fun getDarkPrimary(): Color = darkPrimary
    /**
     * These are read once, when AppTheme builds DarkColors. Each name matches the darkColorScheme
     * role it fills.
     */
    fun getDarkPrimaryContainer(): Color = darkPrimaryContainer
    fun getDarkOnPrimary(): Color = darkOnPrimary
    fun getDarkOnPrimaryContainer(): Color = darkOnPrimaryContainer
    fun getDarkInversePrimary(): Color = darkInversePrimary
    fun getDarkSecondary(): Color = darkSecondary
    fun getDarkSecondaryContainer(): Color = darkSecondaryContainer
    fun getDarkOnSecondary(): Color = darkOnSecondary
    fun getDarkOnSecondaryContainer(): Color = darkOnSecondaryContainer
    fun getDarkTertiary(): Color = darkTertiary
    fun getDarkOnTertiary(): Color = darkOnTertiary
    fun getDarkError(): Color = darkError
    fun getDarkOnErrorContainer(): Color = darkOnErrorContainer
    fun getDarkOutline(): Color = darkOutline
    fun getDarkOutlineVariant(): Color = darkOutlineVariant
    fun getDarkBackground(): Color = darkBackground
    fun getDarkInverseSurface(): Color = darkInverseSurface
    fun getDarkSurfaceVariant(): Color = darkSurfaceVariant
    fun getDarkSurfaceContainerHighest(): Color = darkSurfaceContainerHighest
    fun getDarkSurfaceTint(): Color = darkSurfaceTint
    fun getDarkOnSurface(): Color = darkOnSurface
    fun getDarkOnSurfaceVariant(): Color = darkOnSurfaceVariant
}
