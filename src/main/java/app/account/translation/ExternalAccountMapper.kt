/*
 * Maps a linked bank account to an EftAccount for contributions. A null or empty name and a null
 * authorization ID are replaced by decoded default strings, and nameNeedsFix is true exactly when
 * the name was null or empty.
 */
package app.account.translation

import app.mobile.feature.contributions.result.model.EftAccount
import app.client.feature.banking.data.plaid.model.BankAccountInfo
import runtime.strings.StringDecoder

internal object ExternalAccountMapper {

    fun mapToExternalAccountForContribution(account: BankAccountInfo): EftAccount {
        val bankName = account.name.takeUnless { it.isNullOrEmpty() }
            ?: StringDecoder.decode("Y0t0r")

        val paymentAuthorizationId = account.paymentAuthorizationId
            ?: StringDecoder.decode("Y0t0W")

        return EftAccount(
            name = bankName,
            eftAccountId = paymentAuthorizationId,
            nameNeedsFix = account.name.isNullOrEmpty()
        )
    }
}
