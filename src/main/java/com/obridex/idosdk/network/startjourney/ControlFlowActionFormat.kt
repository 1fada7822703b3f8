/*
 * Models the actions a journey step can ask the client to perform, as a sealed hierarchy of data
 * classes. Every action carries an assertion_id, an optional type and an optional list of
 * EscapeDescription, plus fields specific to its kind. Because the hierarchy is sealed, a `when`
 * expression over ControlFlowActionFormat can list all subclasses without an else branch, and
 * adding a subclass makes such expressions fail to compile until it is handled. Each subclass
 * overrides the three shared properties and also passes them to the base constructor, so the base
 * keeps its own backing fields that overrides shadow.
 */
package com.obridex.idosdk.network.startjourney

import org.json.JSONObject

/**
 * Shared properties are open var, so a holder typed as the base can reassign assertion_id, type or
 * escapes after construction. Those writes go through the subclass override by virtual dispatch,
 * and the base class's own backing fields keep the values passed at construction.
 */
sealed class ControlFlowActionFormat(
    open var assertion_id: String,
    open var type: String?,
    open var escapes: List<EscapeDescription>?
){
    /**
     * app_data is typed Any?, so data-class equality and hashCode for this field depend on
     * whatever runtime type is stored there.
     */
    data class Form(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val form_id: String,
        val app_data: Any?
    ): ControlFlowActionFormat(assertion_id, type,escapes)

    /**
     * Unlike DebugBreak, title, text and button_text are non-null here, so all three must be
     * supplied to construct an instance.
     */
    data class Information(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val title: String,
        val text: String,
        val button_text: String): ControlFlowActionFormat(assertion_id, type,escapes)

    data class DebugBreak(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val title: String?,
        val text: String?,
        val button_text: String?,
        val parameters: Any?
    ) : ControlFlowActionFormat(assertion_id, type,escapes)

    /**
     * Both raw_ticket_id and the typed ticket_id are stored independently, and nothing here keeps
     * them consistent or requires either to be set.
     */
    data class WaitForTicket(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val title: String?,
        val text: String?,
        val raw_ticket_id: String?,
        val ticket_id: TicketId?
    ) : ControlFlowActionFormat(assertion_id, type,escapes)

    data class DeviceValidation(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val device_challenge: String?,
        val username: String?
    ) : ControlFlowActionFormat(assertion_id, type,escapes)

    data class DeviceRegistration(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val username: String?
    ) : ControlFlowActionFormat(assertion_id, type,escapes)

    /**
     * action_type is the only non-null field apart from assertion_id, so it must always be
     * supplied.
     */
    data class DrsTriggerAction(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val username: String?,
        val correlation_id: String?,
        val action_type: String
    ) : ControlFlowActionFormat(assertion_id, type,escapes)

    data class IDV(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val vendor_name: String?,
        val payload: IDVPayload?
    ): ControlFlowActionFormat(assertion_id, type,escapes)

    data class Generic(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val username: String?,
        val display_name: String?
    ): ControlFlowActionFormat(assertion_id, type,escapes)

    data class UnregisterNativeBiometrics(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val user_identifier: String?
    ): ControlFlowActionFormat(assertion_id, type,escapes)

    data class AuthenticateNativeBiometrics(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val user_identifier: String?,
        val biometrics_challenge: String?
    ): ControlFlowActionFormat(assertion_id, type,escapes)

    /**
     * code_length is nullable, so consumers must handle an absent length rather than assume a
     * fixed number of digits.
     */
    data class OtpBasedAction(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val code_length: Int?
    ): ControlFlowActionFormat(assertion_id, type,escapes)

    data class TotpRegistration(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val secret: String?,
        val uri: String?
    ): ControlFlowActionFormat(assertion_id, type,escapes)

    /**
     * approval_data is an org.json JSONObject, which does not override equals, so data-class
     * equality treats two separately parsed but identical payloads as different; the other
     * approval_data holders behave the same way.
     */
    data class TotptransactionSign(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val transaction_challenge: String?,
        val approval_data: JSONObject?
    ): ControlFlowActionFormat(assertion_id, type,escapes)

    data class WebAuthnTransactionSign(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val user_identifier: String?,
        val approval_data: JSONObject?
    ): ControlFlowActionFormat(assertion_id, type,escapes)

    /**
     * Combines the approval_data of a transaction signing with a biometrics_challenge, both of
     * which are nullable.
     */
    data class BiometricsTransactionSign(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val user_identifier: String?,
        val approval_data: JSONObject?,
        val biometrics_challenge: String?
    ): ControlFlowActionFormat(assertion_id, type,escapes)

    data class PinCodeRegistration(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val user_identifier: String?
    ): ControlFlowActionFormat(assertion_id, type,escapes)

    data class PinCodeAuthentication(
        override var assertion_id: String,
        override var type: String?,
        override var escapes: List<EscapeDescription>?,
        val user_identifier: String?,
        val pin_challenge: String?
    ): ControlFlowActionFormat(assertion_id, type,escapes)

}
