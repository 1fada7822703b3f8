/*
 * Carries a nullable status code that Gson reads from the StatusCode key. Equality and hash depend
 * only on that code, and a null code hashes to 0. toString places the code between two decoded
 * fixed strings.
 */
package app.client.data.network.model.account

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

data class StatusResponse(
    @SerializedName("StatusCode")
    var statusCode: Int? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StatusResponse) return false

        if (statusCode != other.statusCode) return false

        return true
    }

    override fun hashCode(): Int {
        return statusCode?.hashCode() ?: 0
    }

    override fun toString(): String = StringBuilder(StringDecoder.decode("0WO")).apply {
        append(statusCode)
        append(StringDecoder.decode("0Wb"))
    }.toString()
}
