package com.obridex.idosdk

/**
 * Encryption mode of the client data.
 *
 * @property None Don't encrypt the client data.
 * @property Full Encrypt the client data.
 */
enum class TSIdoEncryptionMode {
    /**
     * With None, client data is sent unencrypted.
     */
    None,
    Full
}
