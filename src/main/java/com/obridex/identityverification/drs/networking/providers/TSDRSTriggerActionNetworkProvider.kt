/*
 * Sends a trigger-action token through TSDRSTriggerActionRequest and turns the returned
 * TSNetworkResponse into a DRSResponse that holds either a session ID or an error message. The
 * when is the return value, so it must match every response case plus null, and each case maps to
 * exactly one DRSResponse.
 */
package com.obridex.identityverification.drs.networking.providers

import android.content.Context

import com.ts.coresdk.TSNetworkResponse

internal object TSDRSTriggerActionNetworkProvider {

    /**
     * At most one field is filled for each outcome. Both stay null for a null response or for a
     * success whose body is null, so callers cannot tell those two apart.
     */
    data class DRSResponse(
        val sessionID: String? = null,
        val error: String? = null
    )

    fun sendTriggerActionToken(
        context: Context,
        baseUrl: String,
        sessionID: String,
        accessToken: String,
        triggerActionToken: String
    ): DRSResponse {
        return when (val networkResponse =
            TSDRSTriggerActionRequest.sendTriggerActionToken(
                context = context,
                baseUrl = baseUrl,
                sessionID = sessionID,
                accessToken = accessToken,
                triggerActionToken = triggerActionToken
            )
        ) {
            is TSNetworkResponse.ApiError -> {
                DRSResponse(
                    error = networkResponse.body.toString()
                )
            }
            is TSNetworkResponse.Success -> {
                DRSResponse(
                    sessionID = networkResponse.body?.sessionId
                )
            }
            is TSNetworkResponse.TSNetworkError -> {
                DRSResponse(
                    error = networkResponse.error.message
                )
            }
            is TSNetworkResponse.UnknownError -> {
                DRSResponse(
                    error = networkResponse.error?.message
                )
            }
            is TSNetworkResponse.TSExternalNetworkError -> {
                DRSResponse(
                    error = networkResponse.error
                )
            }
            // Null comes from the request object when the service could not be created or anything
            // threw. It gives a DRSResponse with both fields null.
            null -> {
                DRSResponse()
            }
        }
    }
}
