package com.obridex.identityverification.logic.imagedetction.imp.networking.requests.verification

import com.google.gson.annotations.SerializedName

/**
 * Enum representing the possible statuses of a session.
 * Each status represents a different state in the session lifecycle.
 */
enum class SessionStatus {

    /**
     * These names must match the status strings the server sends; Gson maps each string to its
     * constant, and a string with no match does not map to any constant here.
     */
    @SerializedName("pending") Pending,        // The session is pending
    @SerializedName("capturing") Capturing,    // The session is capturing
    @SerializedName("processing") Processing,  // The session is processing
    @SerializedName("complete") Complete,      // The session is complete
    @SerializedName("recapture") Recapture,    // The session needs a recapture
    @SerializedName("expired") Expired,        // The session has expired
    @SerializedName("error") Error             // The session is in an error state
}
