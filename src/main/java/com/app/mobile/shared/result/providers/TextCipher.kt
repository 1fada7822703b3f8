package com.app.mobile.shared.result.providers

/**
 * TextCipher interface provides access to key encryption methods for Android
 */
interface TextCipher {
    /**
     * Encrypt a string.
     *
     * @param textToEncrypt A String to be encrypted.
     * @return A String containing a representation of the encrypted data
     */
    fun encrypt(textToEncrypt: String): String

    /**
     * Decrypt a String representation of encrypted data.
     *
     * @param textToDecrypt A String containing the encrypted data to be decrypted.
     * @return A String that was previously encrypted
     */
    fun decrypt(textToDecrypt: String): String
}
