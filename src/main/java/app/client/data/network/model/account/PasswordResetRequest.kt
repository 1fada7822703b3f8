/*
 * Holds the four values of a password reset, which Gson maps to the UserName, NewPassword,
 * SecurityQuestion and SecurityAnswer JSON keys. Every property is non-null and none has a
 * default, so callers must supply all four. equals and hashCode walk the fields in the same order.
 */
package app.client.data.network.model.account

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder
import core.util.ObjectEquality

data class PasswordResetRequest(@SerializedName("UserName") var username: String, @SerializedName("NewPassword") var newPassword: String, @SerializedName("SecurityQuestion") var securityQuestion: String, @SerializedName("SecurityAnswer") var securityAnswer: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PasswordResetRequest) return false

        if (!ObjectEquality.areEqual(this.username, other.username)) {
            return false
        }
        if (!ObjectEquality.areEqual(this.newPassword, other.newPassword)) {
            return false
        }
        if (!ObjectEquality.areEqual(this.securityQuestion, other.securityQuestion)) {
            return false
        }
        if (!ObjectEquality.areEqual(this.securityAnswer, other.securityAnswer)) {
            return false
        }
        return true
    }

    /**
     * Calls hashCode on each field with no null check, because the declared types are non-null.
     * The value is built as ((h1*31 + h2)*31 + h3)*31 + h4.
     */
    override fun hashCode(): Int {
        var result = this.username.hashCode()
        result = 31 * result + this.newPassword.hashCode()
        result = 31 * result + this.securityQuestion.hashCode()
        result = 31 * result + this.securityAnswer.hashCode()
        return result

    }

    /**
     * The output contains the field values verbatim, newPassword and securityAnswer among them.
     */
    override fun toString(): String {
        return StringDecoder.decode("0WB") + username + StringDecoder.decode("0Wn") + newPassword + StringDecoder.decode("0Wp") + securityQuestion + StringDecoder.decode("0WP") + securityAnswer + StringDecoder.decode("0Wy")
    }
}
