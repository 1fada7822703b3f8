package com.pelleza.link

import runtime.strings.StringDecoder

/**
 * Submission data.
 *
 * @param phoneNumber the user's phone number, if any
 */
internal data class SubmissionData(val phoneNumber: String? = null) {

    /**
     * Joins two decoded fixed pieces around the phone number; a null number is written as the text
     * "null".
     */
    override fun toString(): String = StringDecoder.decode("YMT0O") + "$phoneNumber" + StringDecoder.decode("YMT0b")
}
