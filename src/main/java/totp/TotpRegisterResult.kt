/*
 * Outcome of registration: the stored UUID with the parsed account, or a TOTPError.
 */
package totp

import com.obridex.authentication.crpto.totp.TOTPError

sealed interface TotpRegisterResult {
    data class Registered(val uuid: String, val totpParameters: TotpAccount) : TotpRegisterResult

    data class RegisterFailure(val error: TOTPError) : TotpRegisterResult
}
