package com.ts.coresdk.crypto.api

/**
 * Receives the outcome of loadKeyForSign. Callers may pass a lambda.
 */
fun interface IKeyPairSCryptographyCallback {
    fun onFetchKeyPair(result: RegularKeyPairResult)
}
