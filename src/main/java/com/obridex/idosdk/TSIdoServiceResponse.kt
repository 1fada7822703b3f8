package com.obridex.idosdk

import org.json.JSONObject

/**
 * Represents the response from an [TSIdoService] flow that can be either successful or unsuccessful.
 * @property responseData Data received in a json format
 * @property journeyStepId identifies a step within a journey
 * @property clientResponseOptions available options to respond to a journey step
 * @property token Journey completion token in cases where journey is successfully finished
 * @property errorData available if the response returns an error
 */
data class TSIdoServiceResponse(
    @Deprecated(message = "Use responseData instead", replaceWith = ReplaceWith("responseData"))
    val data: Any?,
    val responseData: JSONObject?,
    val journeyStepId: String?,
    val clientResponseOptions: Map<String, TSIdoClientResponseOption>?,
    val token: String?,
    val errorData: TSIdoSdkError?
)
