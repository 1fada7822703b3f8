/*
 * Groups three strings, data, key and dataType, into one immutable value with data-class equality
 * and copy.
 */
package com.obridex.accountprotection.crypto

data class EncryptedParams(
    val data: String,
    val key: String,
    val dataType: String
)
