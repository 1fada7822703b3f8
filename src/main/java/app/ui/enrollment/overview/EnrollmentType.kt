package app.ui.enrollment.overview

/**
 * The kinds of enrollment the overview screen introduces; enrollment is the title the screen
 * carries for that kind.
 */
enum class EnrollmentType {
    ADVISOR;

    /**
     * The title is the constant's name, so ADVISOR gives "ADVISOR"; renaming the constant changes
     * the title.
     */
    val enrollment: String get() = name
}
