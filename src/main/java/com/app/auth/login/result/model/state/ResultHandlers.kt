/*
 * Holds two callbacks: one receives journey step data, the other an error string.
 */
package com.app.auth.login.result.model.state

import app.client.data.remote.api.session.model.response.JourneyStepData

data class ResultHandlers(
    val onResult: (JourneyStepData) -> Unit,
    val onError: (String) -> Unit
)
