package app.mobile.client.feature.result.model

/**
 * What a member enters to find their account when enrolling: name, zip code and date of birth.
 */
data class MemberDetails(
    val firstName: String = "",
    val lastName: String = "",
    val postalCode: String = "",
    val dateOfBirth: String = ""
)
