/*
 * Maps an instruction type string to its enum constant; only "mobile_pin_commit_key_creation" is
 * known here.
 */
package com.obridex.idosdk

/**
 * TSIdo Instruction Type
 *
 * @property PinCodeRegistrationCommit Commit the pin registration.
 */
enum class TSIdoInstructionType(val type: String) {
    PinCodeRegistrationCommit("mobile_pin_commit_key_creation");

    companion object {
        fun fromType(type: String): TSIdoInstructionType {
            val eventType = TSIdoInstructionType.values().firstOrNull { it.type == type }
            // No match, including a case difference, throws IllegalArgumentException instead of
            // returning null.
            return eventType ?: throw IllegalArgumentException("Unknown type: $type")
        }
    }
}
