package com.app.mobile.shared.result.providers

/**
 * This interface provides the ability to get a random UUID.
 */
interface UuidProvider {
    // Gets a new random UUID string
    val randomUuid: String
}
