package com.obridex.identityverification

/**
 * The credentials of a running verification: the user token and session id that the server gave
 * at start (used by uploads, status checks and the risk tokens), and the device session id of a
 * face authentication.
 */
data class UserParameters(
    val accessToken: String?,
    val sessionId: String?,
    val deviceSessionId: String?
)
