package app.analytics

/** Screen names reported with a screen's feedback survey trigger. */
object AnalyticsScreens {
    enum class Screen(val screenName: String) {
        PROFILE("Profile")
    }
}
