/*
 * Pairs a current and a potential UserAgreement, either of which may be null.
 */
package app.client.android.feature.invest.data.portfolio

import app.finance.data.network.api.model.UserAgreement

data class AgreementPair(
    val currentAgreement: UserAgreement? = null,
    val potentialAgreement: UserAgreement? = null
)
