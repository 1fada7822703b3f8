/*
 * Carries a subaccount's notification settings: its id, whether to show a message, and the message
 * with its description. Every field is nullable and defaults to null, so an absent JSON key stays
 * null, and showNotification has three states (true, false, null) that callers must handle.
 * Equality, hashing and text form all accept nulls in any field.
 */
package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName

import runtime.strings.StringDecoder
import core.util.ObjectEquality

/**
 * Notification settings of a subaccount.
 *
 * @param subaccountId SubaccountId.
 * @param showNotification Flag indicating that message needs to be displayed.
 * @param notificationMessage Message.
 * @param notificationMessageDescription Description.
 */
data class SubaccountNotificationSettings (

    /* SubaccountId. */
    @SerializedName("subaccountId")
    val subaccountId: String? = null,

    /* Flag indicating that message needs to be displayed. */
    @SerializedName("showNotification")
    val showNotification: Boolean? = null,

    /* Message. */
    @SerializedName("notificationMessage")
    val notificationMessage: String? = null,

    /* Description. */
    @SerializedName("notificationMessageDescription")
    val notificationMessageDescription: String? = null

) {
    /**
     * Fields are compared with ObjectEquality.areEqual, so the comparison is written to take a
     * null on either side; checking ends at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubaccountNotificationSettings) return false

        other as SubaccountNotificationSettings

        if (!ObjectEquality.areEqual(subaccountId, other.subaccountId)) return false
        if (!ObjectEquality.areEqual(showNotification, other.showNotification)) return false
        if (!ObjectEquality.areEqual(notificationMessage, other.notificationMessage)) return false
        if (!ObjectEquality.areEqual(notificationMessageDescription, other.notificationMessageDescription)) return false

        return true
    }

    /**
     * Each null field adds 0 before the next multiply by 31; with every field null the hash is 0,
     * and an id hashing to 7 with all else null gives 7 * 31 * 31 * 31 = 208537.
     */
    override fun hashCode(): Int {
        var result = subaccountId?.hashCode() ?: 0
        result = 31 * result + (showNotification?.hashCode() ?: 0)
        result = 31 * result + (notificationMessage?.hashCode() ?: 0)
        result = 31 * result + (notificationMessageDescription?.hashCode() ?: 0)

        return result
    }

    /**
     * Null fields are appended as the text "null", so an instance with no data still prints every
     * piece.
     */
    override fun toString(): String {
        return StringBuilder(StringDecoder.decode("0xYl"))
            .append(subaccountId)
            .append(StringDecoder.decode("0xYH"))
            .append(showNotification)
            .append(StringDecoder.decode("0xYv"))
            .append(notificationMessage)
            .append(StringDecoder.decode("0xYR"))
            .append(notificationMessageDescription)
            .append(StringDecoder.decode("0xYz"))
            .toString()
    }

}
