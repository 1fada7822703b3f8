/*
 * Holds a request id with its signature; both are non-null strings.
 */
package com.obridex.idosdk.network.startjourney

data class MobileApproveHeader(val request_id: String, val request_id_signature: String)
