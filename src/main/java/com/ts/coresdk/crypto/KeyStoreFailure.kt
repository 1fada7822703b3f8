/*
 * Describes a key store failure as a message plus an optional cause.
 */
package com.ts.coresdk.crypto

sealed class KeyStoreFailure(
    open val error: String,
    open val t: Throwable?
) {
    data class KeyStoreError(
        override val error: String,
        override val t: Throwable?
    ) : KeyStoreFailure(error, t)
}
