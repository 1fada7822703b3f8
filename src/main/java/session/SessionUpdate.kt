package session

/** A session token and user id that the server handed back. */
data class SessionUpdate(val token: String?, val userID: String?)
