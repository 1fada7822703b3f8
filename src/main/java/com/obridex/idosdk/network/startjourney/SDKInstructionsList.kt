/*
 * Wraps the instruction list read from the sdk_instructions JSON key.
 */
package com.obridex.idosdk.network.startjourney

import com.google.gson.annotations.SerializedName

data class SDKInstructionsList(@SerializedName("sdk_instructions") val SDKInstructions: List<SDKInstruction>)
