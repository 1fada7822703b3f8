package a

import java.util.concurrent.TimeUnit

/**
 * Session details, or an error message when no session could be obtained
 */
data class SessionInfo(
    val sessionId: String? = null,

    val transactionId: String? = null,

    val clientId: String? = null,

    val token: String? = null,

    /**
     * Creation time in milliseconds
     */
    val timestamp: Long,

    val signature: String? = null,

    val tags: List<String>? = null,

    val errorMessage: String? = null
) {
    /**
     * True when both the transaction id and the session id are set
     */
    fun isValid(): Boolean {
        // Other fields such as the token, client id and error message play no part in validity.
        return transactionId != null && sessionId != null
    }

    /**
     * Check if session is recent (within specified minutes)
     */
    fun isRecent(withinMinutes: Int): Boolean {
        val now = System.currentTimeMillis()
        val sessionAge = now - timestamp
        val maxAge = TimeUnit.MINUTES.toMillis(withinMinutes.toLong())

        // A timestamp in the future gives a negative age, so it counts as recent; with
        // withinMinutes 5, maxAge is 300000 ms.
        return sessionAge <= maxAge
    }

    /**
     * Builds a session record carrying only an error message
     */
    companion object ErrorFactory {

        fun fromException(exception: Exception): SessionInfo {
            // The session and transaction ids stay null, so isValid() is always false for this
            // record.
            return SessionInfo(
                errorMessage = exception.message,
                timestamp = System.currentTimeMillis()
            )
        }
    }
}
