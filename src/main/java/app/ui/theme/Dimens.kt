/*
 * Defines the app's size tokens for Compose: spacing, icon, image, line, button and text sizes.
 * Base tokens are literal Dp or TextUnit values, each with a get... function. A second layer of
 * aliases and named spacings are computed getters that read a base token every time, so editing a
 * base token moves every alias built on it. The named text sizes are mostly their own sp literals
 * and do not follow the base tokens. @get:JvmName appears wherever a property's default JVM getter
 * would collide with a get... function.
 */
package app.ui.theme

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object Dimens {
    // 间距 (使用 dp)
    @get:JvmName("none") val none = 0.dp
    /**
     * The JvmName keeps this getter as xxxSmall(), leaving the JVM name getXxxSmall to fun
     * getXxxSmall(). Without it the two would share a signature and the object would not compile.
     */
    @get:JvmName("xxxSmall") val xxxSmall = 2.dp
    @get:JvmName("xxSmall") val xxSmall = 4.dp
    @get:JvmName("xSmall") val xSmall = 6.dp
    @get:JvmName("small") val small = 8.dp
    @get:JvmName("mediumSmall") val mediumSmall = 10.dp
    @get:JvmName("medium") val medium = 12.dp
    @get:JvmName("standardSmall") val standardSmall = 14.dp
    @get:JvmName("standard") val standard = 16.dp
    @get:JvmName("standardLarge") val standardLarge = 18.dp
    @get:JvmName("mediumLarge") val mediumLarge = 20.dp
    @get:JvmName("large") val large = 24.dp
    @get:JvmName("xLarge") val xLarge = 32.dp
    /**
     * xXLarge (40.dp) and xxLarge (48.dp) differ only in letter case. getXXLarge() returns 40.dp
     * and getXxLarge() returns 48.dp.
     */
    @get:JvmName("xXLarge") val xXLarge = 40.dp
    @get:JvmName("xxLarge") val xxLarge = 48.dp
    @get:JvmName("xxxLarge") val xxxLarge = 64.dp
    @get:JvmName("xxxxLarge") val xxxxLarge = 72.dp
    @get:JvmName("xxxxxLarge") val xxxxxLarge = 82.dp
    @get:JvmName("giant") val giant = 100.dp
    @get:JvmName("xGiant") val xGiant = 120.dp

    // 图标大小
    @get:JvmName("iconXxSmall") val iconXxSmall = 8.sp
    /**
     * Icon sizes are TextUnit values in sp, which scale with the system font scale, so they pass
     * straight to text APIs. A parameter that takes Dp, such as Modifier.size, needs a conversion
     * first.
     */
    @get:JvmName("iconXSmall") val iconXSmall = 11.sp
    @get:JvmName("iconTiny") val iconTiny = 12.sp
    @get:JvmName("iconSmall") val iconSmall = 16.sp
    @get:JvmName("iconMediumSmall") val iconMediumSmall = 18.sp
    @get:JvmName("iconMedium") val iconMedium = 20.sp
    @get:JvmName("iconStandard") val iconStandard = 24.sp
    @get:JvmName("iconLarge") val iconLarge = 32.sp
    @get:JvmName("iconXLarge") val iconXLarge = 40.sp
    @get:JvmName("iconXXLarge") val iconXXLarge = 56.sp
    @get:JvmName("iconGiant") val iconGiant = 100.sp


    // 图片
    @get:JvmName("imageXLarge") val imageXLarge = 36.dp

    // 投资分配方格
    @get:JvmName("investmentAllocationSquare") val investmentAllocationSquare = 14.dp

    // 分隔线
    @get:JvmName("line") val line = 1.dp

    // 高度
    @get:JvmName("buttonHeight") val buttonHeight = 40.dp

    // 宽度
    @get:JvmName("buttonWidth") val buttonWidth = 220.dp

    // 行高
    @get:JvmName("restLine") val restLine = 12.sp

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


    fun getImageXLarge() = imageXLarge

    fun getInvestmentAllocationSquare() = investmentAllocationSquare

    fun getLine() = line

    fun getButtonHeight() = buttonHeight
    fun getButtonWidth() = buttonWidth

    /**
     * restLine is in sp, a TextUnit that suits a lineHeight argument rather than a padding.
     */
    fun getRestLine() = restLine

    /**
     * The same tokens under the other spellings that screens use. Spellings that differ from a
     * token only in the case of the first letter name their getter, since Kotlin would give both
     * the same one.
     */
    @get:JvmName("XxSmall") val XxSmall get() = xxSmall
    /**
     * Each alias is a computed getter with no backing field, so it always reads the current base
     * token. For example, XSmall returns xSmall, which is 6.dp.
     */
    @get:JvmName("XSmall") val XSmall get() = xSmall
    @get:JvmName("Small") val Small get() = small
    @get:JvmName("Medium") val Medium get() = medium
    @get:JvmName("Standard") val Standard get() = standard
    @get:JvmName("Large") val Large get() = large
    @get:JvmName("XLarge") val XLarge get() = xLarge
    @get:JvmName("XxLarge") val XxLarge get() = xxLarge
    @get:JvmName("XxxLarge") val XxxLarge get() = xxxLarge
    @get:JvmName("Line") val Line get() = line
    @get:JvmName("IconStandard") val IconStandard get() = iconStandard
    /**
     * Lower-case aliases need no JvmName because no get... function shares their getter name (for
     * example getXsmall()).
     */
    val xsmall get() = xSmall
    val xxsmall get() = xxSmall
    val xlarge get() = xLarge
    val extraSmall get() = xSmall
    /**
     * superSmall and tiny both resolve to xxxSmall (2.dp). xlsmall resolves to xxSmall (4.dp).
     */
    val superSmall get() = xxxSmall
    val tiny get() = xxxSmall
    val xlsmall get() = xxSmall
    val highSmall get() = small
    val spacing get() = standard

    /** The spacing steps under the nested name that the affiliation screen reads. */
    object Spacing {
        /**
         * Dimens.Spacing.standard and Dimens.standard are the same 16.dp. The qualified names read
         * the outer object's properties from inside the nested object.
         */
        val xxSmall get() = Dimens.xxSmall
        val standardSmall get() = Dimens.standardSmall
        val standard get() = Dimens.standard
        val large get() = Dimens.large
    }

    // Named spacings
    val extraSmallHalf = 3.dp
    val inlineSpacing get() = xxSmall
    /**
     * Seven names in this block resolve to small (8.dp), along with highSmall and Small. Raising
     * small to 10.dp therefore changes lineSpacing, paragraphSpacing, labelPadding,
     * badgePaddingHorizontal, carouselCornerRadius, cardCorner and progressHeight together.
     */
    val lineSpacing get() = small
    val paragraphSpacing get() = small
    val buttonSpacing get() = standard
    val contentPadding get() = standard
    val labelPadding get() = small
    val chipHorizontalPadding get() = medium
    val badgePaddingHorizontal get() = small
    val badgePaddingVertical get() = xxSmall
    val bannerVerticalPadding get() = medium
    val carouselStartPadding get() = standard
    val carouselEndPadding get() = standard
    val carouselCornerRadius get() = small
    val cardCorner get() = small
    val progressHeight get() = small
    /**
     * graphWidth resolves to xxxxLarge, which is 72.dp.
     */
    val graphWidth get() = xxxxLarge
    /**
     * font returns standard, so it is a Dp of 16.dp, not an sp text size.
     */
    val font get() = standard

    // Named text sizes
    val textSmall = 12.sp
    /**
     * These are separate literals, not aliases. textSmall, smallText, noteFontSize and labelSize
     * each hold 12.sp, and changing one leaves the others at 12.sp.
     */
    val smallText = 12.sp
    val noteFontSize = 12.sp
    val labelSize = 12.sp
    val textSize = 14.sp
    val fontSize = 14.sp
    val toggleFontSize = 14.sp
    val actionTextSize = 14.sp
    /**
     * The JvmName is needed because getLabelTextSize() below would otherwise share this property's
     * JVM getter name.
     */
    @get:JvmName("labelTextSize") val labelTextSize = 14.sp
    val valueFontSize = 16.sp
    val headingTextSize = 16.sp
    val symbolTextSize = 16.sp
    /**
     * Unlike their literal neighbours, these three are computed from icon tokens. stepperTextSize
     * and iconSize give 24.sp, and crossTextSize gives 16.sp.
     */
    val stepperTextSize get() = iconStandard
    val crossTextSize get() = iconSmall
    val iconSize get() = iconStandard
    val lineHeight = 20.sp
    val titleLineHeight = 24.sp

    /**
     * labelFontSize() returns textSmall (12.sp), while getLabelTextSize() returns labelTextSize
     * (14.sp), so the two label sizes differ.
     */
    fun labelFontSize() = textSmall
    fun captionFontSize() = textSmall
    fun getPrefixFontSize() = textSmall
    fun getLabelTextSize() = labelTextSize
    /**
     * Returns iconSmall (16.sp), the same size as headingTextSize but taken from the icon token.
     */
    fun getHeaderTextSize() = iconSmall
    fun getIconFontSize() = iconStandard
}
