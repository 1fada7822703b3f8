/*
 * Receives the outcome of a queued TSCall: success gets a response typed to the call's T, while
 * error accepts a response of any type. The throws list lets Java implementations of success throw
 * the listed I/O, cipher and JSON checked exceptions.
 */
package com.ts.coresdk

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import org.json.JSONException

interface TSCallback<T> {
    @Throws(
        IOException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class,
        JSONException::class
    )
    fun success(response: TSNetworkResponse<T>)
    /**
     * The star projection lets a response whose body type differs from T be delivered here.
     */
    fun error(error: TSNetworkResponse<*>)
}
