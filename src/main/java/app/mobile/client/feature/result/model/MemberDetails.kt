package app.mobile.client.feature.result.model

/**
 * What a member enters to find their account when enrolling: name, zip code and date of birth.
 */
data class MemberDetails(
    var firstName: String = "",
    var lastName: String = "",
    var postalCode: String = "",
    var dateOfBirth: String = ""
)
