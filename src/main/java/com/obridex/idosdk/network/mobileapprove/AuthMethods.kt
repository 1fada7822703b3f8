/*
 * Holds a single auth method entry identified by its type string.
 */
package com.obridex.idosdk.network.mobileapprove

import androidx.annotation.Keep

@Keep
data class AuthMethods(val type: String)
