/*
 * Couples a login error status with a shortened flow identifier for login result state.
 */
package com.app.auth.login.result.model.state

import app.core.feature.auth.result.model.LoginErrorStatus

data class FlowStatus(
    val loginStatus: LoginErrorStatus,
    val shortenedFlowId: String
)
