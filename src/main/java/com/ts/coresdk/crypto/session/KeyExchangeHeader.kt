package com.ts.coresdk.crypto.session

/**
 * The server's key exchange header: its scheme, the session id and its public key y (Base64 of the
 * uncompressed EC point).
 */
data class KeyExchangeHeader(val scheme: Int, val cryptoSessionId: String, val y: String)
