/*
 * Carries a push token, a refresh flag and an optional member id, which together decide whether
 * the token is registered again.
 */
package messaging.push.subscription

class PushRegistrationToken(
    val tokenId: String,
    val isTokenRefresh: Boolean,
    private val memberId: String?,
) {
    fun getMemberId() = memberId
}
