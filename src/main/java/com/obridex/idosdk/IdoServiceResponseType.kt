/*
 * Maps each of four journey response kinds to its lowercase string value.
 */
package com.obridex.idosdk

enum class IdoServiceResponseType(val type: String) {
    JOURNEY_SUCCESS("journey_success"),
    CLIENT_INPUT_REQUIRED("client_input_required"),
    CLIENT_INPUT_UPDATE_REQUIRED("client_input_update_required"),
    JOURNEY_REJECTION("journey_rejection")
}
