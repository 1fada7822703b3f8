/*
 * One OTP contact target; otpMechanism is 0 when not given.
 */
package app.core.feature.auth.result.model

data class OtpContactInfo(
    val name: String,
    val isEmail: Boolean,
    val otpMechanism: Int = 0
)
