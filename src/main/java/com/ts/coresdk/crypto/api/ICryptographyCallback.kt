package com.ts.coresdk.crypto.api

/**
 * Receives the outcome of a key pair generation or load, once per request.
 */
fun interface ICryptographyCallback {
    /**
     * Being a fun interface, the callback can be passed as a lambda.
     */
    fun onFetchKeyPair(result: KeyPairActionResult)
}
