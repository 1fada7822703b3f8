/*
 * A single-method callback that receives a result of type T; `in` makes it contravariant, so a
 * callback typed for a supertype can stand where one for a subtype is expected.
 */
package com.ts.coresdk.crypto.api

interface TSCryptographySignCallback<in T> {
    fun onResult(result: T)
}
