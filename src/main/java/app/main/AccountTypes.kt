package app.main

import com.mobile.app.config.EnvironmentHosts
import ixvora.n739h8.nZDmA2.R

/**
 * The app's shared constants: the codes the backend uses for accounts, cards, claims and
 * investments, the app's filter and status choices, and the environments it can point at.
 */
object AccountTypes {

    /** Patterns the profile editor checks emails and addresses against. */
    val VALID_EMAIL_REGEX = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
    val EDIT_PROFILE_VALID_EMAIL_REGEX = Regex("^[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*@([A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z]{2,}$")
    /**
     * A city must start with a letter, followed by letters, spaces, dots, apostrophes or hyphens.
     * "St. Louis" passes, "1st Town" fails, and an empty string fails.
     */
    val EDIT_PROFILE_CITY_REGEX = Regex("^[A-Za-z][A-Za-z .'-]*$")
    /**
     * A street must start with a letter or digit. "123 Main St #4" passes, "#4 Main" fails, and an
     * empty string fails.
     */
    val EDIT_PROFILE_STREET_ADDRESS_REGEX = Regex("^[A-Za-z0-9][A-Za-z0-9 #.,'/-]*$")

    /** Topic of the marketing push notifications a member can subscribe to. */
    const val PUSH_NOTIFICATION_TOPIC_MARKETING = "marketing"

    // -- accounts ---------------------------------------------------------------------------------

    /**
     * Account type ids: the id the account translator gives each account from its type code, and
     * the one the accounts, contributions and payments compare. Numbered in the declared order,
     * from 1 (0 is no account type).
     */
    enum class AccountType(val value: Int) {
        /**
         * The ids are explicit, so reordering constants keeps them. AccountType2,
         * ContributionAccountType and AccountTypeId take their ids from here, so a changed id
         * follows into those enums.
         */
        HSA(1),
        MSA(2),
        ARCHER_MSA(3),
        FSA(4),
        LPFSA(5),
        DCRA(6),
        HRA(7),
        CREA(8),
        VEBA(9),
        LSA(10),
        INVESTMENT(11),
        CASH_CARD(12),
        V5(13),
        V5COMMUTER(14),
        V5ESP(15),
        BALANCE_BOOSTER(16),
        WEALTH_VIEW(17),
        UNKNOWN(18)
    }

    /**
     * This is a subset of AccountType with the same ids, so a value compares equal across the two
     * enums.
     */
    enum class AccountType2(val value: Int) {
        HSA(AccountType.HSA.value),
        MSA(AccountType.MSA.value),
        FSA(AccountType.FSA.value),
        LPFSA(AccountType.LPFSA.value),
        DCRA(AccountType.DCRA.value),
        HRA(AccountType.HRA.value),
        LSA(AccountType.LSA.value),
        INVESTMENT(AccountType.INVESTMENT.value),
        BALANCE_BOOSTER(AccountType.BALANCE_BOOSTER.value),
        V5(AccountType.V5.value),
        V5COMMUTER(AccountType.V5COMMUTER.value),
        V5ESP(AccountType.V5ESP.value)
    }

    /** Account type codes as the backend sends them in an account's type. */
    enum class AccountType3(val value: String) {
        /**
         * The values are the backend's spelling, such as ArcherMSA and BalanceBooster, not the
         * constant names.
         */
        HSA("HSA"),
        MSA("MSA"),
        ARCHER_MSA("ArcherMSA"),
        INVESTMENT("Investment"),
        BALANCE_BOOSTER("BalanceBooster"),
        V5COMMUTER("V5Commuter")
    }

    /** Account kinds a contribution can go to, by account type id. */
    enum class ContributionAccountType(val value: Int) {
        HSA(AccountType.HSA.value),
        MSA(AccountType.MSA.value),
        ARCHER_MSA(AccountType.ARCHER_MSA.value)
    }

    enum class AccountTypeId(val value: Int) {
        HSA(AccountType.HSA.value)
    }

    @Suppress("ClassName")
    enum class ACCOUNT_TYPES(val value: String) {
        HSA(AccountType3.HSA.value)
    }

    enum class Type(val value: String) {
        ARCHER_MSA(AccountType3.ARCHER_MSA.value)
    }

    enum class SubAccountType(val value: String) {
        ARCHER_MSA(AccountType3.ARCHER_MSA.value)
    }

    /** Account kinds of a payment request; the backend takes the ordinal. */
    enum class AccountTypeCode {
        /**
         * The ordinal is what gets sent: HSA is 0 and VEBA is 8. Inserting or reordering constants
         * changes every code after the change; only appending keeps the existing codes.
         */
        HSA,
        HRA,
        CREA,
        HCRA,
        DCRA,
        LPHCRA,
        MAMSA,
        ARCHERMSA,
        VEBA
    }

    enum class AccountStatus(val status: String) {
        ACTIVE("Active")
    }

    enum class LineItemType(val value: String) {
        WEALTH_VIEW("WealthView")
    }

    /** Activity description markers and card transaction types of the account activity. */
    enum class ActivityType(val value: String) {
        CARD_TRANSACTION_PENDING("CardPending"),
        CARD_TRANSACTION_REJECTED("CardRejected"),
        CONTAINS_CONTRIBUTION("Contribution"),
        CONTAINS_FEE("Fee"),
        CONTAINS_INTEREST("Interest"),
        CONTAINS_INVESTMENT("Investment"),
        /**
         * This has the same value as CARD_TRANSACTION_PENDING, so a search by value over entries
         * finds that constant first.
         */
        CARD_PENDING("CardPending"),
        CONTAINS_CARD("Card"),
        ACH("ACH"),
        CHECK("Check")
    }

    /** Activity type choices of the activity filter. */
    enum class TypeFilter(val value: String) {
        ALL("All"),
        CARD("Card"),
        CARD_PENDING("CardPending"),
        CARD_REJECTED("CardRejected")
    }

    /** The "all" chip of the expense filters. */
    enum class AllChipValue(val value: String) {
        ALL("All")
    }

    enum class AttachmentFilter(val value: String) {
        ALL("All"),
        DOCUMENTS("Documents"),
        NONE("None")
    }

    enum class AgreementType(val value: String) {
        MEMBER_AGREEMENT("MemberAgreement"),
        TIAA_INVESTMENT_AGREEMENT("TiaaInvestmentAgreement"),
        SHOPPING_REWARDS_AGREEMENT("ShoppingRewardsAgreement"),
        EMPLOYER_STATEMENT_AGREEMENT("EmployerStatementAgreement"),
        TIAA_EMPLOYEE_INVESTMENT_AGREEMENT("TiaaEmployeeInvestmentAgreement"),
        /**
         * The value sent is PlanInvestmentAgreement, which is not derived from the constant's
         * name.
         */
        HEALTH_EQUITY_INVESTMENT_AGREEMENT("PlanInvestmentAgreement"),
        MEMBER_RA_STATEMENT_AGREEMENT("MemberRaStatementAgreement"),
        AGENT_AGREEMENT("AgentAgreement"),
        MEMBER_STATEMENT_AGREEMENT("MemberStatementAgreement"),
        NATIONWIDE_INVESTMENT_AGREEMENT("NationwideInvestmentAgreement"),
        PREMIUM_FUND_AGREEMENT("PremiumFundAgreement"),
        FUND_INVESTMENT_AGREEMENT("FundInvestmentAgreement"),
        UTAH_HEALTH_EXCHANGE_AGENT_AGREEMENT("UtahHealthExchangeAgentAgreement"),
        HSA_CANDIDATE_ENROLLMENT_AGREEMENT("HsaCandidateEnrollmentAgreement"),
        CLAIM_CONSENT_AGREEMENT("ClaimConsentAgreement"),
        PHI_AGREEMENT("PhiAgreement"),
        CLAIM_NEGOTIATION_AGREEMENT("ClaimNegotiationAgreement"),
        CLAIM_NEGOTIATION_DECLINED("ClaimNegotiationDeclined"),
        MEMBER_TAX_STATEMENT_AGREEMENT("MemberTaxStatementAgreement"),
        EMPLOYER_AGREEMENT("EmployerAgreement")
    }

    /** Status codes of the enrollment and identity confirmation responses. */
    enum class General(val status: Int) {
        /**
         * Codes run from 0 in declared order. 0 is the only success.
         */
        GENERAL_SUCCESS(0),
        CONFIRM_IDENTITY_NEW_MEMBER(1),
        CONFIRM_IDENTITY_NOT_ENOUGH_INFO(2),
        CONFIRM_IDENTITY_NO_MATCH(3),
        USERNAME_ALREADY_EXISTS(4),
        UNEXPECTED_ERROR(5)
    }

    /** The same status codes under the name the contact update uses. */
    object ConfirmStatusCode {
        /**
         * This is the same constant, not a copy, so comparisons under either name match.
         */
        val GENERAL_SUCCESS = General.GENERAL_SUCCESS
    }

    enum class OnlineIdStep

    enum class DeliveryMethod(val value: String) {
        TEXT_MESSAGE("Sms"),
        VOICE_CALL("Voice")
    }

    /** Why a member could not be found when looking up an account to enroll. */
    enum class AlertType {
        NONE,
        NO_ACCOUNT_FOUND,
        NO_INFORMATION_FOUND
    }

    // -- members, dependents and beneficiaries -----------------------------------------------------

    /** Relationship codes, in the order the relationship choices are offered. */
    enum class RelationshipType(val type: String) {
        RELATIONSHIP_SPOUSE("Spouse"),
        RELATIONSHIP_CHILD("Child"),
        RELATIONSHIP_OTHER("Other"),
        RELATIONSHIP_TRUST("Trust");

        companion object {
            /**
             * Matching ignores case, so "spouse" gives RELATIONSHIP_SPOUSE. An unknown type gives
             * null rather than throwing.
             */
            fun from(type: String): RelationshipType? = entries.find { it.type.equals(type, ignoreCase = true) }
        }
    }

    /** The states list under the name the beneficiary and payee forms use. */
    object RelationshipEntry {
        /**
         * A getter, so each access reads UsState.entries: 51 entries, the 50 states and DC.
         */
        val entries get() = UsState.entries
    }

    /** US states and DC: the name is the postal code, the value the full name. */
    enum class UsState(val value: String) {
        /**
         * The states are declared in order of full name, with DC placed under D. Lists built from
         * entries show them in that order.
         */
        AL("Alabama"),
        AK("Alaska"),
        AZ("Arizona"),
        AR("Arkansas"),
        CA("California"),
        CO("Colorado"),
        CT("Connecticut"),
        DE("Delaware"),
        DC("District of Columbia"),
        FL("Florida"),
        GA("Georgia"),
        HI("Hawaii"),
        ID("Idaho"),
        IL("Illinois"),
        IN("Indiana"),
        IA("Iowa"),
        KS("Kansas"),
        KY("Kentucky"),
        LA("Louisiana"),
        ME("Maine"),
        MD("Maryland"),
        MA("Massachusetts"),
        MI("Michigan"),
        MN("Minnesota"),
        MS("Mississippi"),
        MO("Missouri"),
        MT("Montana"),
        NE("Nebraska"),
        NV("Nevada"),
        NH("New Hampshire"),
        NJ("New Jersey"),
        NM("New Mexico"),
        NY("New York"),
        NC("North Carolina"),
        ND("North Dakota"),
        OH("Ohio"),
        OK("Oklahoma"),
        OR("Oregon"),
        PA("Pennsylvania"),
        RI("Rhode Island"),
        SC("South Carolina"),
        SD("South Dakota"),
        TN("Tennessee"),
        TX("Texas"),
        UT("Utah"),
        VT("Vermont"),
        VA("Virginia"),
        WA("Washington"),
        WV("West Virginia"),
        WI("Wisconsin"),
        WY("Wyoming")
    }

    enum class AccessLevel(val accessLevelType: String) {
        FULL("Full"),
        LIMITED("Limited")
    }

    enum class RoleType(val type: String) {
        INDIVIDUAL_ROLE_DEPENDENT("Dependent"),
        INDIVIDUAL_ROLE_AUTHORIZED("Authorized user")
    }

    enum class DependentAction(val type: String) {
        /**
         * The values are the one-letter gender codes.
         */
        GENDER_MALE("M"),
        GENDER_FEMALE("F")
    }

    enum class ValidationResult {
        VALIDATED_PASSED,
        VALIDATED_FAILED
    }

    /** Which removal the confirmation dialog asks about. */
    enum class RemovalPolicy {
        NONE,
        REMOVE_DEPENDENT,
        REMOVE_AUTHORIZED,
        REMOVE_DESIGNATIONS
    }

    enum class DialogType {
        NONE,
        REMOVE_DEPENDENT
    }

    /** Beneficiary designation; the value indexes the designation's description. */
    enum class DesignationType(val value: Int) {
        /**
         * The values 0 to 3 index the descriptions, with NOTSET at 0.
         */
        NOTSET(0),
        SINGLE(1),
        MARRIEDSPOUSEISPRIMARY(2),
        MARRIEDOTHERTHANSPOUSE(3)
    }

    /** Beneficiary tiers; a beneficiary's stored tier is the ordinal. */
    enum class AllocationTier {
        /**
         * The stored tier is the ordinal, so PRIMARY is 0 and SECONDARY is 1. Reordering would
         * swap stored tiers.
         */
        PRIMARY,
        SECONDARY
    }

    // -- cards ------------------------------------------------------------------------------------

    enum class CardType

    enum class CardStatus(val value: String) {
        NONE(""),
        ACTIVE("Active"),
        REQUESTED("Requested"),
        REPLACEMENT("Replacement"),
        LOST("Lost"),
        INACTIVE_BEFORE_10_DAYS("InactiveBefore10Days"),
        INACTIVE_AFTER_10_DAYS("InactiveAfter10Days"),
        ABOUT_TO_EXPIRE_MORE_THAN_30DAYS("AboutToExpireMoreThan30Days"),
        ABOUT_TO_EXPIRE_LESS_THAN_30DAYS("AboutToExpireLessThan30Days");

        companion object {
            /** The status a card's status type names; an unknown or missing type gives NONE. */
            fun from(statusType: String?): CardStatus =
                entries.find { statusType != null && it.value.equals(statusType, ignoreCase = true) } ?: NONE
        }
    }

    enum class CardMessageBanner {
        NONE,
        CARD_MAILED,
        CARD_REQUESTED,
        CARD_EXPIRATION
    }

    /** The banner choice under the name the card mapper uses. */
    object Promotion {
        val NONE = CardMessageBanner.NONE
    }

    // -- claims, expenses and documents ------------------------------------------------------------

    enum class ClaimStatus(val status: String) {
        NEED_RECEIPT("NeedReceipt"),
        PENDING("Pending"),
        DENIED("Denied")
    }

    enum class ClaimStatus2(val status: String) {
        NEEDS_DOCUMENTATION("NeedsDocumentation"),
        DENIED("Denied"),
        PENDING("Pending"),
        CLOSED("Closed")
    }

    enum class ClaimType(val type: String) {
        ONLINE("Online")
    }

    /** Commuter benefit types: plan type code, type id and the name the commuter service uses. */
    enum class ExpenseType(val type: String, val id: Int, val pmbName: String) {
        /**
         * The ids run from 0. For the commuter types, pmbName differs from type, for example "PMB
         * Parking" against "Parking".
         */
        MEDICAL("Medical", 0, "Medical"),
        PARKING("Parking", 1, "PMB Parking"),
        TRANSIT("Transit", 2, "PMB Transit")
    }

    /** Document categories of an uploaded document; the id is what the backend stores. */
    enum class DocumentType(val id: Int) {
        /**
         * The backend stores these ids, which start at 1.
         */
        RECEIPT(1),
        EOB(2),
        INVOICE(3),
        OTHER(4)
    }

    enum class UploadMethod(val label: String) {
        MOBILE("Mobile")
    }

    /** How the backend rendered a PDF's preview image. */
    class PdfImageRuntime

    /** Results of an eligibility barcode scan; a response starts with the code. */
    enum class ErrorCode(val code: String) {
        /**
         * Each code is a single character from 1 to 8, and none is a prefix of another. A
         * startsWith check on a response therefore picks exactly one code.
         */
        ELIGIBLE_ITEM("1"),
        ELIGIBLE_OTC_DRUG("2"),
        DUAL_ELIGIBLE("3"),
        PRIVATE_LABEL_ITEM("4"),
        ITEM_FOUND_NOT_ELIGIBLE("5"),
        ITEM_NOT_FOUND_NOT_ELIGIBLE("6"),
        INVALID_SCAN("7"),
        SERVICE_ERROR("8")
    }

    enum class PermissionState {
        PERMISSION_NONE,
        PERMISSION_GRANTED,
        PERMISSION_DENIED
    }

    /** Permission states under the names some screens use. */
    object CameraPermission {
        val PERMISSION_GRANTED = PermissionState.PERMISSION_GRANTED
    }

    object PermissionLevel {
        val PERMISSION_NONE = PermissionState.PERMISSION_NONE
    }

    // -- filters ----------------------------------------------------------------------------------

    /** Date range choices of the activity filter; the id is the chip's label. */
    enum class DateRange(val id: Int) {
        /**
         * The id is a string resource id, and resource ids may change between builds. Persist the
         * constant's name, not the id.
         */
        ANY(R.string.any),
        LAST_THREE_MONTHS(R.string.last_three_months),
        LAST_SIX_MONTHS(R.string.last_six_months),
        LAST_TWELVE_MONTHS(R.string.last_twelve_months),
        YEAR_TO_DATE(R.string.year_to_date)
    }

    /** Amount range choices of the activity filter; the id is the chip's label. */
    enum class AmountRange(val id: Int) {
        /**
         * REFUNDS sits among the amount ranges as one more choice of the same filter.
         */
        ANY(R.string.any),
        ZERO_TO_ONE_HUNDRED(R.string.zero_to_one_hundred),
        ONE_TO_TWO_HUNDRED(R.string.one_to_two_hundred),
        TWO_TO_FIVE_HUNDRED(R.string.two_to_five_hundred),
        FIVE_HUNDRED_TO_THOUSAND(R.string.five_hundred_to_thousand),
        THOUSAND_TO_MAX(R.string.thousand_to_max),
        REFUNDS(R.string.refunds)
    }

    /** The amount choice under the name the activity filter state uses. */
    object FilterItem {
        val ANY = AmountRange.ANY
    }

    /** Performance periods of the portfolio; the id is the filter's label. */
    enum class QuickTimeFilter(val id: Int) {
        /**
         * The ids are string resources, as with DateRange. value returns the same id.
         */
        ONE_YEAR(R.string.one_year),
        THREE_YEARS(R.string.three_years),
        FIVE_YEARS(R.string.five_years),
        TEN_YEARS(R.string.ten_years),
        MAX(R.string.max);

        /** The period's label, under the name the overview's chips read. */
        val value: Int get() = id
    }

    /** Performance periods under the name the portfolio previews use. */
    object TimePeriod {
        val ONE_YEAR = QuickTimeFilter.ONE_YEAR
        val MAX = QuickTimeFilter.MAX
    }

    /** Months of the monthly statements: the month's number and its name. */
    enum class Month(val number: Int, val value: Int) {
        /**
         * number is 1-based (January is 1), while the ordinal is one less. value is the name's
         * string resource.
         */
        JANUARY(1, R.string.january),
        FEBRUARY(2, R.string.february),
        MARCH(3, R.string.march),
        APRIL(4, R.string.april),
        MAY(5, R.string.may),
        JUNE(6, R.string.june),
        JULY(7, R.string.july),
        AUGUST(8, R.string.august),
        SEPTEMBER(9, R.string.september),
        OCTOBER(10, R.string.october),
        NOVEMBER(11, R.string.november),
        DECEMBER(12, R.string.december)
    }

    // -- investments ------------------------------------------------------------------------------

    /** Asset classes as the fund data names them. */
    enum class AssetClass(val value: String) {
        ALL("All"),
        STOCKS("Stocks"),
        BONDS("Bonds"),
        ALTERNATIVES("Alternatives"),
        OTHER("Other")
    }

    /** Fund filter choices; the asset name matches a fund's asset class. */
    enum class FundFilterType(val assetName: String) {
        ALL(AssetClass.ALL.value),
        STOCKS(AssetClass.STOCKS.value),
        BONDS(AssetClass.BONDS.value),
        /**
         * The asset name is the plural "Alternatives", taken from AssetClass, even though the
         * constant is singular.
         */
        ALTERNATIVE(AssetClass.ALTERNATIVES.value),
        OTHER(AssetClass.OTHER.value)
    }

    enum class ServiceLevel(val value: String) : ui.advisor.model.AdvisorMarker {
        NO_SERVICE_LEVEL("NoServiceLevel"),
        SELF_DRIVEN("SelfDriven"),
        /**
         * This differs from SELF_DRIVEN only by the space in "Self Driven"; the two are separate
         * constants with separate values.
         */
        SELFDRIVEN("Self Driven"),
        GPS("GPS"),
        AUTO_PILOT("AutoPilot")
    }

    enum class NavigationState(val value: String) {
        LEARN_MORE("LearnMore"),
        START_INVESTING_NOW("StartInvestingNow"),
        FINISH_ACCOUNT_SETUP("FinishAccountSetup")
    }

    enum class ExternalAccountState(val stateName: String) {
        VERIFIED("Verified"),
        UNVERIFIED("Unverified"),
        REVOKED("Revoked")
    }

    /** What an external bank account may be used for, as the backend's purpose code (from 1). */
    enum class ExternalAccountPurpose(val value: Int) {
        /**
         * Purpose codes start at 1.
         */
        CONTRIBUTIONS(1),
        BOTH(2)
    }

    /** Why the bank account link flow was opened. */
    enum class LaunchContext {
        IDV,
        BAV
    }

    // -- app --------------------------------------------------------------------------------------

    /** Screen names reported with a screen's feedback survey trigger. */
    enum class ScreenName(val screenName: String) {
        PORTFOLIO("Portfolio"),
        MANAGE_CARDS("ManageCards"),
        CONTRIBUTION("Contribution"),
        STATEMENTS("Statements"),
        ACCOUNT_ACTIVITY("AccountActivity"),
        DASHBOARD("Dashboard"),
        BROKERAGE("Brokerage")
    }

    enum class NavigationRoute(val screenName: String) {
        SCAN_BARCODE("ScanBarcode")
    }

    enum class QualtricsPropertyKey(val key: String) {
        QUALTRICS_VIEW("view"),
        QUALTRICS_MEMBER_ID("memberId")
    }

    /**
     * The keys are the flag names as the feature flag service knows them; renaming a key reads a
     * different flag.
     */
    enum class FeatureFlags(val key: String) {
        MARKETPLACE_BANNER("marketplace-banner"),
        MARKETPLACE_CAROUSEL("marketplace-carousel"),
        MARKETING_NOTIFICATIONS("marketing-notifications"),
        OPEN_LOOP_POPUP("open-loop-popup"),
        EDIT_PROFILE("edit-profile")
    }

    enum class KeyboardStatus {
        Opened,
        Closed
    }

    // -- environments -----------------------------------------------------------------------------

    /** The production member backend. */
    enum class Environment(val host: String) {
        /**
         * The hosts come from EnvironmentHosts; these enums only choose among them.
         */
        PROD(EnvironmentHosts.Environment.PROD.host)
    }

    /** The test member backends. */
    enum class Environment2(val host: String) {
        UAT1(EnvironmentHosts.Environment.UAT1.host),
        UAT2(EnvironmentHosts.Environment.UAT2.host),
        EVEREST(EnvironmentHosts.Environment.EVEREST.host),
        DEV2(EnvironmentHosts.Environment.DEV2.host),
        DEV5(EnvironmentHosts.Environment.DEV5.host),
        DEV10(EnvironmentHosts.Environment.DEV10.host),
        DEV18(EnvironmentHosts.Environment.DEV18.host)
    }

    /**
     * The hosts come from EnvironmentHosts.MosaicEnvironment, separate from the member backends
     * above.
     */
    enum class MosaicEnvironment(val host: String) {
        PROD(EnvironmentHosts.MosaicEnvironment.PROD.host),
        TST(EnvironmentHosts.MosaicEnvironment.TST.host),
        DEV(EnvironmentHosts.MosaicEnvironment.DEV.host),
        POC(EnvironmentHosts.MosaicEnvironment.POC.host)
    }
}
