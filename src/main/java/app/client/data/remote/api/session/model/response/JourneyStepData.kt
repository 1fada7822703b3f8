package app.client.data.remote.api.session.model.response

/**
 * One step of an authentication journey as the journey service returns it. Gson fills it from the
 * step's response data; the step id and error code are then set from the service result itself.
 */
data class JourneyStepData(
    val journeyStepId: String? = null,
    val errorCode: String? = null,
    val title: String? = null,
    val text: String? = null,
    val buttonText: String? = null,
    val jsonData: JsonData? = null,
    val appData: AppData? = null,
) {
    data class JsonData(
        val errorCode: String? = null,
        val token: String? = null,
        val startToken: String? = null,
        val target: String? = null,
        val phoneNumber: String? = null,
        val email: String? = null,
        val webAuthnUserName: String? = null,
        val isMobileApproveSuccess: Boolean? = null,
        val externalUserId: String? = null,
    )

    data class AppData(
        val context: StepContext? = null,
        val target: String? = null,
        val actionName: String? = null,
        val username: String? = null,
        val phoneNumber: String? = null,
        val phoneNumbers: List<MaskedPhone>? = null,
        val updatedHasUsPhoneNumber: Boolean? = null,
        val isAccountLocked: Boolean? = null,
        val isCiba: Boolean? = null,
        val timestamp: String? = null,
        val clientIpGeocode: Geocode? = null,
        val browser: Agent? = null,
        val os: Agent? = null,
        val completedSelfieIDV: Boolean? = null,
        val passkeyRetryAllowed: Boolean? = null,
    )

    /** The kind of contact a passcode step was sent to. */
    data class StepContext(val type: String? = null)

    data class Geocode(val city: String? = null, val state: String? = null)

    data class Agent(val name: String? = null)
}
