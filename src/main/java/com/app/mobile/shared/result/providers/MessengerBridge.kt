package com.app.mobile.shared.result.providers

/**
 * Interface for communication with the secure messenger service.
 */
interface MessengerBridge {
    /**
     * Present messenger conversation screen
     */
    fun displayMessenger()

    /**
     * Sets the hash identifying the user
     */
    fun setUserHash(userHash: String)

    /**
     * Register user
     */
    fun registerUser(userId: String)

    /**
     * Update user
     */
    fun updateUser(userId: String, metadata: Map<String, Any>)

    /**
     * Logout user
     */
    fun logout()
}
