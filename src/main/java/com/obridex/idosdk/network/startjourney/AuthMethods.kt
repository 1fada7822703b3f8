/*
 * Holds one authentication method type as a plain string value.
 */
package com.obridex.idosdk.network.startjourney

internal data class AuthMethods(val type: String)
