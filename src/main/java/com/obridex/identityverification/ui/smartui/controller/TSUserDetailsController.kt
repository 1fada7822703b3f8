/*
 * Starts a session with the start token and turns the result into user parameters holding the user
 * token and session ID, with the third value null. It returns null for a missing response, a
 * non-Success response or a Success without a body, so callers cannot tell these apart.
 */
package com.obridex.identityverification.ui.smartui.controller

import android.content.Context

import com.obridex.identityverification.UserParameters
import com.obridex.identityverification.logic.imagedetction.imp.networking.requests.verification.TSStartSessionRequest
import com.ts.coresdk.TSNetworkResponse

object TSUserDetailsController {
     fun fetchUserDetails(context: Context, baseUrl: String, startToken: String): UserParameters? {

        val userTokenResponse = TSStartSessionRequest.startSession(context, baseUrl, startToken, true)
        when (userTokenResponse) {
            null -> {
                return null
            }

            is TSNetworkResponse.Success -> {
                if (userTokenResponse.body == null){
                    return null
                }else{
                    return UserParameters(userTokenResponse.body!!.userToken, userTokenResponse.body!!.sessionID, null)
                }
            }
            else -> {
                // Any response that is not a Success ends here.
                return null
            }
        }
    }
}
