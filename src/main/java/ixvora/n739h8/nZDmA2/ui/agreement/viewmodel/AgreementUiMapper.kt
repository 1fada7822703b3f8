/*
 * Turns agreement records from two sources, reviewable AgreementDetails and SignedAgreement, into
 * Agreement.SignedAgreement list items for the UI. Both public mappers share the private helpers:
 * getType turns the raw type string into a ProfileScreenItem, getFormattedDate formats a date
 * string or supplies a placeholder, and getErrorType derives a status from agreementState. Only
 * reviewable items keep a title and an error status. The object holds no state, so the mappers can
 * be called in any order.
 */
package ixvora.n739h8.nZDmA2.ui.agreement.viewmodel

import app.main.AccountTypes.AgreementType.*
import app.format.DateFormatHelper
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7.AgreementDetails
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.nwUiB5.yCM2e7.SignedAgreement
import app.ui.profile.ProfileScreenItem
import runtime.strings.StringDecoder
import lib.util.isEqual

object AgreementUiMapper {

    /**
     * Maps one item per input in the same order, so an empty list gives an empty list.
     */
    fun mapReviewableToListItemUI(agreements: List<AgreementDetails>): List<Agreement.SignedAgreement> {
        return agreements.map {
            // Null and "" titles both become null, but a title of spaces is kept as it is.
            val title = getNonEmptyTitle(it)
            val type = getType(it.agreementType)
            // The decoded fallback replaces a null agreementType or agreementId; getType still
            // receives the original nullable type.
            val fallback = StringDecoder.decode("Y5eN")
            Agreement.SignedAgreement(
                title = title,
                type = type,
                agreementType = it.agreementType ?: fallback,
                id = it.agreementId ?: fallback,
                date = it.dateAgreed.getFormattedDate(),
                errorType = it.agreementState.getErrorType()
            )
        }
    }

    /**
     * Unlike the reviewable mapper, title is always null, errorType is always NONE, and the date
     * comes from dateSigned instead of dateAgreed.
     */
    fun mapSignedToListItemUI(agreements: List<SignedAgreement>): List<Agreement.SignedAgreement> {
        return agreements.map {
            // The fallback is decoded from a different input than in the reviewable mapper, so the
            // two mappers can give different defaults for a missing type or id.
            val fallback = StringDecoder.decode("Y5em")
            Agreement.SignedAgreement(
                title = null,
                type = getType(it.agreementType),
                agreementType = it.agreementType ?: fallback,
                id = it.agreementId ?: fallback,
                date = it.dateSigned.getFormattedDate(),
                errorType = Agreement.AgreementErrorType.NONE
            )
        }
    }

    /**
     * The value is read once into a local so the same value is both tested and returned.
     */
    private fun getNonEmptyTitle(agreement: AgreementDetails): String? {
        val title = agreement.title
        return if (title.isNullOrEmpty()) null else title
    }

    /**
     * Branches are tested from top to bottom and the first match wins; a string that matches none
     * gives PROFILE_SCREEN_OTHER. For example, a string equal to MEMBER_AGREEMENT.value gives
     * PROFILE_SCREEN_MEMBER_AGREEMENT. A new agreement type needs its own branch here, or it shows
     * as OTHER.
     */
    private fun getType(agreementType: String?): ProfileScreenItem {
        return when {
            agreementType.isEqual(MEMBER_AGREEMENT.value) -> ProfileScreenItem.PROFILE_SCREEN_MEMBER_AGREEMENT
            agreementType.isEqual(TIAA_INVESTMENT_AGREEMENT.value) -> ProfileScreenItem.PROFILE_SCREEN_TIAA_INVESTMENT_AGREEMENT
            agreementType.isEqual(SHOPPING_REWARDS_AGREEMENT.value) -> ProfileScreenItem.PROFILE_SCREEN_SHOPPING_REWARDS_AGREEMENT
            agreementType.isEqual(EMPLOYER_STATEMENT_AGREEMENT.value) -> ProfileScreenItem.PROFILE_SCREEN_EMPLOYER_STATEMENT_AGREEMENT
            agreementType.isEqual(TIAA_EMPLOYEE_INVESTMENT_AGREEMENT.value) -> ProfileScreenItem.PROFILE_SCREEN_TIAA_EMPLOYEE_INVESTMENT_AGREEMENT
            agreementType.isEqual(HEALTH_EQUITY_INVESTMENT_AGREEMENT.value) -> ProfileScreenItem.PROFILE_SCREEN_HEALTH_EQUITY_INVESTMENT_AGREEMENT
            agreementType.isEqual(MEMBER_RA_STATEMENT_AGREEMENT.value) -> ProfileScreenItem.PROFILE_SCREEN_MEMBER_RA_STATEMENT_AGREEMENT
            agreementType.isEqual(AGENT_AGREEMENT.value) -> ProfileScreenItem.PROFILE_SCREEN_AGENT_AGREEMENT
            agreementType.isEqual(MEMBER_STATEMENT_AGREEMENT.value) -> ProfileScreenItem.PROFILE_SCREEN_MEMBER_STATEMENT_AGREEMENT
            agreementType.isEqual(NATIONWIDE_INVESTMENT_AGREEMENT.value) -> ProfileScreenItem.PROFILE_SCREEN_NATIONWIDE_INVESTMENT_AGREEMENT
            agreementType.isEqual(PREMIUM_FUND_AGREEMENT.value) -> ProfileScreenItem.PROFILE_SCREEN_PREMIUM_FUND_AGREEMENT
            agreementType.isEqual(FUND_INVESTMENT_AGREEMENT.value) -> ProfileScreenItem.PROFILE_SCREEN_FUND_INVESTMENT_AGREEMENT
            agreementType.isEqual(UTAH_HEALTH_EXCHANGE_AGENT_AGREEMENT.value) -> ProfileScreenItem.PROFILE_SCREEN_UTAH_HEALTH_EXCHANGE_AGENT_AGREEMENT
            agreementType.isEqual(HSA_CANDIDATE_ENROLLMENT_AGREEMENT.value) -> ProfileScreenItem.PROFILE_SCREEN_HSA_CANDIDATE_ENROLLMENT_AGREEMENT
            agreementType.isEqual(CLAIM_CONSENT_AGREEMENT.value) -> ProfileScreenItem.PROFILE_SCREEN_CLAIM_CONSENT_AGREEMENT
            agreementType.isEqual(PHI_AGREEMENT.value) -> ProfileScreenItem.PROFILE_SCREEN_PHI_AGREEMENT
            agreementType.isEqual(CLAIM_NEGOTIATION_AGREEMENT.value) -> ProfileScreenItem.PROFILE_SCREEN_CLAIM_NEGOTIATION_AGREEMENT
            agreementType.isEqual(CLAIM_NEGOTIATION_DECLINED.value) -> ProfileScreenItem.PROFILE_SCREEN_CLAIM_NEGOTIATION_DECLINED
            agreementType.isEqual(MEMBER_TAX_STATEMENT_AGREEMENT.value) -> ProfileScreenItem.PROFILE_SCREEN_MEMBER_TAX_STATEMENT_AGREEMENT
            agreementType.isEqual(EMPLOYER_AGREEMENT.value) -> ProfileScreenItem.PROFILE_SCREEN_EMPLOYER_AGREEMENT
            else -> ProfileScreenItem.PROFILE_SCREEN_OTHER
        }
    }

    /**
     * Only the EXPIRED and DECLINED values are recognised; any other state string gives NONE.
     */
    private fun String?.getErrorType(): Agreement.AgreementErrorType {
        return when {
            this.isEqual(Agreement.AgreementErrorType.EXPIRED.value) -> Agreement.AgreementErrorType.EXPIRED
            this.isEqual(Agreement.AgreementErrorType.DECLINED.value) -> Agreement.AgreementErrorType.DECLINED
            else -> Agreement.AgreementErrorType.NONE
        }
    }

    /**
     * A null date skips the formatter and returns a decoded placeholder; a non-null date is
     * formatted with a decoded pattern.
     */
    private fun String?.getFormattedDate(): String {
        return this?.let { DateFormatHelper.getDateWithFormat(it, StringDecoder.decode("Y5e6")) }
            ?: StringDecoder.decode("Y5eF")
    }

}
