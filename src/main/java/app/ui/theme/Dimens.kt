package app.ui.theme

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Spacing, icon and size tokens behind private vals; the getters are the only way to read them.
 */
object Dimens {
    // 间距 (使用 dp)
    private val none = 0.dp
    /**
     * Spacing steps in order: 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 24, 32, 40, 48, 64, 72, 82, 100,
     * 120 dp.
     */
    private val xxxSmall = 2.dp
    private val xxSmall = 4.dp
    private val xSmall = 6.dp
    private val small = 8.dp
    private val mediumSmall = 10.dp
    private val medium = 12.dp
    private val standardSmall = 14.dp
    private val standard = 16.dp
    private val standardLarge = 18.dp
    private val mediumLarge = 20.dp
    private val large = 24.dp
    private val xLarge = 32.dp
    /**
     * getXXLarge returns this 40 dp value, while getXxLarge returns xxLarge at 48 dp; the two
     * names differ only in case.
     */
    private val xXLarge = 40.dp
    private val xxLarge = 48.dp
    private val xxxLarge = 64.dp
    private val xxxxLarge = 72.dp
    private val xxxxxLarge = 82.dp
    private val giant = 100.dp
    private val xGiant = 120.dp

    // 图标大小
    private val iconXxSmall = 8.sp
    /**
     * Icon sizes are sp, so they scale with the user's font size setting, unlike the dp spacing
     * values.
     */
    private val iconXSmall = 11.sp
    private val iconTiny = 12.sp
    private val iconSmall = 16.sp
    private val iconMediumSmall = 18.sp
    private val iconMedium = 20.sp
    private val iconStandard = 24.sp
    private val iconLarge = 32.sp
    private val iconXLarge = 40.sp
    private val iconXXLarge = 56.sp
    private val iconGiant = 100.sp


    // 图片
    private val imageXLarge = 36.dp

    // 投资分配方格
    private val investmentAllocationSquare = 14.dp

    // 分隔线
    private val line = 1.dp

    // 高度
    private val buttonHeight = 40.dp

    // 宽度
    private val buttonWidth = 220.dp

    // 行高
    private val restLine = 12.sp

    // 公开的 Getter
    fun getNone() = none
    fun getXxxSmall() = xxxSmall
    fun getXxSmall() = xxSmall
    fun getXSmall() = xSmall
    fun getSmall() = small
    fun getMediumSmall() = mediumSmall
    fun getMedium() = medium
    fun getStandardSmall() = standardSmall
    fun getStandard() = standard
    fun getStandardLarge() = standardLarge
    fun getMediumLarge() = mediumLarge
    fun getLarge() = large
    fun getXLarge() = xLarge
    fun getXXLarge() = xXLarge
    fun getXxLarge() = xxLarge
    fun getXxxLarge() = xxxLarge
    fun getXxxxLarge() = xxxxLarge
    fun getXxxxxLarge() = xxxxxLarge
    fun getGiant() = giant
    fun getXGiant() = xGiant

    fun getIconXxSmall() = iconXxSmall
    fun getIconXSmall() = iconXSmall
    fun getIconTiny() = iconTiny
    fun getIconSmall() = iconSmall
    fun getIconMediumSmall() = iconMediumSmall
    fun getIconMedium() = iconMedium
    fun getIconStandard() = iconStandard
    fun getIconLarge() = iconLarge
    fun getIconXLarge() = iconXLarge
    fun getIconXXLarge() = iconXXLarge
    fun getIconGiant() = iconGiant


    /**
     * Returns the 36 dp value defined under images.
     */
    fun getImageXLarge() = imageXLarge

    fun getInvestmentAllocationSquare() = investmentAllocationSquare

    fun getLine() = line

    fun getButtonHeight() = buttonHeight
    fun getButtonWidth() = buttonWidth

    /**
     * Value is in sp, so it suits text line height rather than layout spacing.
     */
    fun getRestLine() = restLine
}
