/*
 * Attributes for a processing-complete event; status is "complete" unless another value is passed.
 */
package com.obridex.identityverification.bi

import com.google.gson.annotations.SerializedName

data class ProcessingCompleteAttributes(
	@SerializedName("status") val status: String = "complete"
)
