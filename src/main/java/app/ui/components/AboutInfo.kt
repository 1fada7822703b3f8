package app.ui.components

/**
 * What the login footer shows and does: the app version, the copyright year, and the actions of
 * its privacy policy and contact us links.
 */
data class AboutInfo(
    val versionName: String,
    val currentYear: String,
    val onPrivacyPolicy: () -> Unit,
    val onContactUs: () -> Unit,
)
