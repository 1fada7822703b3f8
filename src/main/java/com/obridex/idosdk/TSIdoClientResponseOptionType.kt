package com.obridex.idosdk

/**
 * Identity Orchestration Client-Response Option Type
 *
 * @property ClientInput The Client request for client data and the response from the mobile SDK.
 * @property Cancel Cancel response from the client.
 * @property Fail Failed response from the client.
 * @property Custom Custom response from the client.
 * @property Resend Resend response from the client.
 */
enum class TSIdoClientResponseOptionType(val type: String) {
    /**
     * These strings are the wire values exchanged with the server; renaming the constant is safe,
     * changing the string is not.
     */
    ClientInput("client_input"),
    Cancel("cancel"),
    /**
     * The Fail constant maps to "action_failure", not "fail".
     */
    Fail("action_failure"),
    Custom("custom"),
    Resend("resend");
}
