package com.example.app.core.result.monitoring

/**
 * Answers whether the device has a usable network before a request is sent.
 */
interface NetworkStatusProvider {
    /**
     * A point-in-time answer: the network can drop right after this returns true.
     */
    fun isConnected(): Boolean
}
