package com.obridex.idosdk

/**
 * Response from TSIdoSDK methods.
 */
interface TSIdoCallback<T : Any?> {

    /**
     * Identity Orchestration instruction, emit when the journey requires some client-side action.<br></br>
     * Receiving an IDO Instruction means that the client (user's device) should take action. The instruction describes the action the client needs to take.
     */
    fun idoInstruction(instruction: TSIdoInstruction) {}

    /**
     * The SDK call succeeded with the given result.
     */
    fun idoSuccess(result: T)

    /**
     * The SDK call failed
     */
    fun idoError(error: TSIdoSdkError)
}
