/*
 * Suspending contract that takes a Context and a java.security.Signature and returns a
 * SignatureAuthenticatorResult.
 */
package com.ts.coresdk.crypto

import android.content.Context

import java.security.Signature

interface SignatureAuthenticator {
    suspend fun authenticateSignature(
        context: Context,
        signature: Signature
    ): SignatureAuthenticatorResult
}
