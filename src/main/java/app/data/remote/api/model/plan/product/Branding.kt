/*
 * Holds a plan product's branding settings read from JSON. Gson matches each PascalCase key to a
 * property through @SerializedName, and every property is a var, so callers can change it after
 * parsing.
 */
package app.data.remote.api.model.plan.product

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any? take whatever Gson builds for the JSON value, such as a String, a Double
 * for a number, or a map for an object. brandingId is a non-null Int and reads 0 when its key is
 * missing.
 */
data class Branding(
    @SerializedName("BrandingId")
    var brandingId: Int,
    @SerializedName("HeaderBackgroundColor")
    var headerBackgroundColor: String?,
    @SerializedName("HeaderBottomColor")
    var headerBottomColor: String?,
    @SerializedName("WidgetHeaderColor")
    var widgetHeaderColor: String?,
    @SerializedName("WidgetHoverColor")
    var widgetHoverColor: String?,
    @SerializedName("HeaderLeftLogo")
    var headerLeftLogo: Any?,
    @SerializedName("HeaderLeftLogoUrl")
    var headerLeftLogoUrl: Any?,
    @SerializedName("HeaderRightLogo")
    var headerRightLogo: Any?,
    @SerializedName("HeaderRightLogoUrl")
    var headerRightLogoUrl: Any?,
    @SerializedName("HeaderTextColor")
    var headerTextColor: String?,
    @SerializedName("ShowcaseUrl")
    var showcaseUrl: Any?,
    @SerializedName("InvestmentsLegalDisclaimer")
    var investmentsLegalDisclaimer: String?,
    @SerializedName("InvestmentsLegalDisclaimerLandingPage")
    var investmentsLegalDisclaimerLandingPage: String?,
    @SerializedName("CobrandLogo")
    var cobrandLogo: Any?,
    @SerializedName("UnifiedLogoType")
    var unifiedLogoType: Any?,
    @SerializedName("FooterLogoText")
    var footerLogoText: Any?,
    @SerializedName("HEQLogoPlacement")
    var hEQLogoPlacement: Any?
)
