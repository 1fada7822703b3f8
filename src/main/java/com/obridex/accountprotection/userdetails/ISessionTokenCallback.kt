package com.obridex.accountprotection.userdetails

/**
 * Callback interface for the session token.
 */
interface ISessionTokenCallback {

    /**
     * This is called when the session token is retrieved.
     *
     * @param sessionToken The session token.
     */
    fun onSessionToken(sessionToken: String)
}
