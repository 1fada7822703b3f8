/*
 * Pairs a uid with its type, defaulting to "ephemeral_uid".
 */
package com.obridex.idosdk.network.startjourney

data class UidHeader(
    val uid: String,
    val type: String = "ephemeral_uid"
)
