/*
 * Models the control flow actions as a closed set of data classes under a sealed base. Each
 * subclass re-declares the three shared fields as overrides, passes them to the base constructor,
 * and adds the fields its own action needs. Because the base is sealed, a `when` over it can be
 * exhaustive without an else branch, so adding a subclass forces every such `when` to handle it.
 * The shared fields are `var` and can be reassigned after construction. Data class equality,
 * hashCode and copy cover them too, since they sit in each primary constructor.
 */
package com.obridex.idosdk.network.mobileapprove

import org.json.JSONObject

/**
 * Common base format for control flow actions; every action carries an assertion id,
 * an optional type and optional escapes.
 */
sealed class ControlFlowActionFormat (
    open var assertion_id: String,
    open var type: String?,
    open var escapes: List<EscapeDescription>?
) {

    /**
     * `app_data` is typed `Any?`, so it can hold any value or null, and readers must cast or check
     * it themselves.
     */
    data class Form (
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val form_id: String,
        val app_data: Any?
    ): ControlFlowActionFormat(assertion_id, type, escapes)

    /**
     * Every extra field here is non-null, so building one requires a title, text and button text.
     */
    data class Information (
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val title: String,
        val text: String,
        val button_text: String
    ): ControlFlowActionFormat(assertion_id, type, escapes)

    /**
     * Holds the same three labels as Information, but each may be null, plus an untyped
     * `parameters` value.
     */
    data class DebugBreak (
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val title: String?,
        val text: String?,
        val button_text: String?,
        val parameters: Any?
    ): ControlFlowActionFormat(assertion_id, type, escapes)

    /**
     * Both `raw_ticket_id` and `ticket_id` are nullable and independent, so either, both or
     * neither may be set.
     */
    data class WaitForTicket (
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val title: String?,
        val text: String?,
        val raw_ticket_id: String?,
        val ticket_id: TicketId?
    ): ControlFlowActionFormat(assertion_id, type, escapes)

    data class DeviceValidation(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val device_challenge: String?,
        val username: String?
    ): ControlFlowActionFormat(assertion_id, type, escapes)

    data class DeviceRegistration(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val username: String?
    ): ControlFlowActionFormat(assertion_id, type, escapes)

    /**
     * `action_type` is the only non-null extra field; `username` and `correlation_id` may be
     * missing.
     */
    data class DrsTriggerAction(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val username: String?,
        val correlation_id: String?,
        val action_type: String
    ): ControlFlowActionFormat(assertion_id, type, escapes)

    data class IDV(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val vendor_name: String?,
        val payload: IDVPayload?
    ): ControlFlowActionFormat(assertion_id, type, escapes)

    data class Generic(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val username: String?,
        val display_name: String?
    ): ControlFlowActionFormat(assertion_id, type, escapes)

    data class UnregisterNativeBiometrics(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val user_identifier: String?
    ): ControlFlowActionFormat(assertion_id, type, escapes)

    data class AuthenticateNativeBiometrics(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val user_identifier: String?,
        val biometrics_challenge: String?
    ): ControlFlowActionFormat(assertion_id, type, escapes)

    /**
     * `code_length` is not range-checked here, so null, zero or negative values pass through
     * unchanged.
     */
    data class OtpBasedAction(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val code_length: Int?
    ): ControlFlowActionFormat(assertion_id, type, escapes)

    data class TotpRegistration(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val secret: String?,
        val uri: String?
    ): ControlFlowActionFormat(assertion_id, type, escapes)
    /**
     * `approval_data` is an org.json JSONObject, which does not override equals. The data class
     * equality therefore compares this field by reference, not by content.
     */
    data class TotptransactionSign(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val transaction_challenge: String?,
        val approval_data: JSONObject?
    ): ControlFlowActionFormat(assertion_id, type, escapes)
}
