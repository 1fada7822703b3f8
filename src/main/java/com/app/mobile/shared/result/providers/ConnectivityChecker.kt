package com.app.mobile.shared.result.providers

/**
 * Reports whether the device currently has a network connection.
 */
interface ConnectivityChecker {
    /**
     * True when a network connection is available right now.
     */
    val isConnected: Boolean
}
