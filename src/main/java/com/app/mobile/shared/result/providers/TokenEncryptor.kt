package com.app.mobile.shared.result.providers

/**
 * An interface for encrypting authorization tokens.
 */
interface TokenEncryptor {
    /**
     * Encrypts the given data with the given token key
     */
    fun encrypt(data: String, tokenKey: String): String?
}
