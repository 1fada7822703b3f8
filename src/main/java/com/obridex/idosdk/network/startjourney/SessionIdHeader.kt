/*
 * Holds a session id; type defaults to the literal session_id.
 */
package com.obridex.idosdk.network.startjourney

data class SessionIdHeader(val session_id: String, val type: String = "session_id")
