package ixvora.n739h8.nZDmA2.ui.agreement.viewmodel

import app.ui.profile.ProfileScreenItem

/** Agreement rows of the profile screen, as AgreementUiMapper builds them from the server's lists. */
sealed class Agreement {
    /**
     * Only title may be null; agreementType, id and date must be present to build a row.
     */
    data class SignedAgreement(
        val title: String?,
        val type: ProfileScreenItem,
        val agreementType: String,
        val id: String,
        val date: String,
        val errorType: AgreementErrorType
    ) : Agreement()

    /** The server's agreement state that marks a reviewable agreement as an error. */
    enum class AgreementErrorType(val value: String) {
        /**
         * NONE carries an empty value: the agreement has no error state.
         */
        NONE(""),
        EXPIRED("Expired"),
        DECLINED("Declined")
    }
}
