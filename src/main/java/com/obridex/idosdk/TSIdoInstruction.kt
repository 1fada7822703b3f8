package com.obridex.idosdk

import org.json.JSONObject

/**
 * The instruction describe the action the client needs to do, for example, to providing a PIN Code.
 *
 * @param stepId client step flow id.
 * @property type The type of instruction that the SDK should handle.
 * @property data The instruction related data.
 */
data class TSIdoInstruction(
    val type: TSIdoInstructionType,
    val stepId: String?,
    val data: JSONObject?)
