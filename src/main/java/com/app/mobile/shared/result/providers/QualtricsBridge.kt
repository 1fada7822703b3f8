package com.app.mobile.shared.result.providers

import app.chat.feedback.InterceptProjectCallback
import app.chat.feedback.InterceptCallback

/**
 * Interface for communication with the Qualtrics service.
 */
interface QualtricsBridge {
    /**
     * Initialize QualtricsBridge
     */
    fun qualtricsInitialize()

    /**
     * Check criteria and display targeting intercept
     */
    fun displayIntercept(interceptId: String)

    /**
     * Evaluates the intercept and reports to the callback
     */
    suspend fun evaluateIntercept(callback: InterceptCallback)

    /**
     * Evaluates the project and reports to the callback
     */
    suspend fun evaluateProject(callback: InterceptProjectCallback)

    /**
     * Hide Qualtrics state
     */
    fun hideQualtricsState()

    /**
     * Sends event
     */
    fun sendViewEvent(screenName: String)

    /**
     * Sends member id
     * */
    fun sendMemberId(memberId: String)

    /**
     * Display survey
     * */
    fun displayQualtricsSurvey()
}
