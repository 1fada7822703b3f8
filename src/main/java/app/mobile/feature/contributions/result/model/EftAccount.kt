/*
 * Pairs an EFT account identifier with its name and a fix-needed flag.
 */
package app.mobile.feature.contributions.result.model

data class EftAccount(
    val name: String,
    val eftAccountId: String,
    val nameNeedsFix: Boolean
)
