package app.ui.profile

import androidx.annotation.StringRes
import ixvora.n739h8.nZDmA2.R

/** Rows of the profile screen's notices, app settings and agreements sections: icon-font glyph and title. */
enum class ProfileScreenItem(@StringRes val title: Int, val icon: String = "\u2022") {
    /**
     * No entry passes an icon, so every row uses the bullet glyph. Renaming an entry changes its
     * name and what valueOf accepts.
     */
    PROFILE_SCREEN_NOTICES_BARCODE_SCANNER(R.string.barcode),
    PROFILE_SCREEN_NOTICES_PRIVACY_POLICY(R.string.privacy_policy),
    PROFILE_SCREEN_NOTICES_TERMS_OF_USE(R.string.terms_of_use),
    /**
     * AppSettingsSection gives only this entry a switch, and it checks by identity.
     */
    PROFILE_SCREEN_REMEMBER_THIS_DEVICE(R.string.profile_screen_remember_this_device),
    PROFILE_SCREEN_CHANGE_SECURITY_SETTINGS(R.string.profile_screen_change_security_settings),
    PROFILE_SCREEN_NOTIFICATIONS(R.string.profile_screen_notifications),
    PROFILE_SCREEN_ABOUT_US(R.string.profile_screen_about_us),
    PROFILE_SCREEN_MEMBER_AGREEMENT(R.string.member_agreement),
    PROFILE_SCREEN_TIAA_INVESTMENT_AGREEMENT(R.string.profile_screen_investment_agreement),
    PROFILE_SCREEN_SHOPPING_REWARDS_AGREEMENT(R.string.profile_screen_shopping_rewards_agreement),
    PROFILE_SCREEN_EMPLOYER_STATEMENT_AGREEMENT(R.string.profile_screen_employer_statement_agreement),
    PROFILE_SCREEN_TIAA_EMPLOYEE_INVESTMENT_AGREEMENT(R.string.profile_screen_employee_investment_agreement),
    PROFILE_SCREEN_HEALTH_EQUITY_INVESTMENT_AGREEMENT(R.string.profile_screen_health_equity_investment_agreement),
    PROFILE_SCREEN_MEMBER_RA_STATEMENT_AGREEMENT(R.string.profile_screen_member_ra_statement_agreement),
    PROFILE_SCREEN_AGENT_AGREEMENT(R.string.profile_screen_agent_agreement),
    PROFILE_SCREEN_MEMBER_STATEMENT_AGREEMENT(R.string.profile_screen_member_statement_agreement),
    PROFILE_SCREEN_NATIONWIDE_INVESTMENT_AGREEMENT(R.string.profile_screen_nationwide_investment_agreement),
    PROFILE_SCREEN_PREMIUM_FUND_AGREEMENT(R.string.profile_screen_premium_fund_agreement),
    PROFILE_SCREEN_FUND_INVESTMENT_AGREEMENT(R.string.profile_screen_fund_investment_agreement),
    PROFILE_SCREEN_UTAH_HEALTH_EXCHANGE_AGENT_AGREEMENT(R.string.profile_screen_health_exchange_agent_agreement),
    PROFILE_SCREEN_HSA_CANDIDATE_ENROLLMENT_AGREEMENT(R.string.profile_screen_hsa_candidate_enrollment_agreement),
    PROFILE_SCREEN_CLAIM_CONSENT_AGREEMENT(R.string.profile_screen_claim_consent_agreement),
    PROFILE_SCREEN_PHI_AGREEMENT(R.string.profile_screen_phi_agreement),
    PROFILE_SCREEN_CLAIM_NEGOTIATION_AGREEMENT(R.string.profile_screen_claim_negotiation_agreement),
    PROFILE_SCREEN_CLAIM_NEGOTIATION_DECLINED(R.string.profile_screen_claim_negotiation_declined),
    PROFILE_SCREEN_MEMBER_TAX_STATEMENT_AGREEMENT(R.string.profile_screen_member_tax_statement_agreement),
    PROFILE_SCREEN_EMPLOYER_AGREEMENT(R.string.profile_screen_employer_agreement),
    /**
     * This entry carries the generic agreement title rather than one of its own.
     */
    PROFILE_SCREEN_OTHER(R.string.agreement)
}

/** The profile screen's clickable text links. */
enum class ProfileLinkType(@StringRes val title: Int, val icon: String = "\u2022") {
    /**
     * Links, too, all take the default bullet glyph.
     */
    PROFILE_SCREEN_DEPENDENTS_AND_AUTHORIZED_USERS(R.string.profile_screen_dependents_and_authorized_users),
    PROFILE_SCREEN_BENEFICIARIES(R.string.beneficiaries),
    PROFILE_SCREEN_TAX_FORMS_AND_STATEMENTS(R.string.profile_screen_tax_forms_and_statements),
    PROFILE_SCREEN_LINKED_ACCOUNTS(R.string.profile_screen_linked_accounts),
    PROFILE_SCREEN_MANAGE_CARDS(R.string.manage_cards),
    PROFILE_SCREEN_HSA_INTEREST_RATE(R.string.profile_screen_hsa_interest_rate)
}
