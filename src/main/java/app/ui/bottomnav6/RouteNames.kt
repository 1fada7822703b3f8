/*
 * Holds a set of read-only string constants, each produced by StringDecoder when the object is
 * initialized. All fields are set together at that point, so touching any one constant decodes
 * every one of them. If decode throws during that step, class initialization fails, and later
 * accesses to the object fail as well. @JvmField turns each constant into a plain static field, so
 * Java callers read it directly without a getter.
 */
package app.ui.bottomnav6

import runtime.strings.StringDecoder

/**
 * As a Kotlin object it has a single instance, created lazily and without races through JVM class
 * initialization on first use.
 */
object RouteNames {
    /**
     * Fields are initialized in declaration order, so if a decode fails partway, the constants
     * after it are never assigned.
     */
    @JvmField val DASHBOARD: String = StringDecoder.decode("YoNYE")
    @JvmField val AGREEMENT: String = StringDecoder.decode("YoNYN")
    @JvmField val APPROVE_PUSH_NOTIFICATION: String = StringDecoder.decode("YoNYM")
    @JvmField val PUSH_NOTIFICATION_APPROVED: String = StringDecoder.decode("YoNoM")
    @JvmField val APP_CHANGE_LOG: String = StringDecoder.decode("YoNYm")
    @JvmField val AUTOMATIC_CONTRIBUTIONS: String = StringDecoder.decode("YoNYV")
    @JvmField val REVIEW_AUTOMATIC_CONTRIBUTIONS: String = StringDecoder.decode("YoNou")
    @JvmField val AVAILABLE_TO_INVEST: String = StringDecoder.decode("YoNYi")
    @JvmField val BENEFICIARY_EDIT_ALLOCATIONS: String = StringDecoder.decode("YoNYu")
    @JvmField val BENEFICIARY_REVIEW_ALLOCATIONS: String = StringDecoder.decode("YoNYB")
    @JvmField val BENEFICIARY_SELECT_STATE: String = StringDecoder.decode("YoNYn")
    @JvmField val BENEFICIARY_SELECT_STATUS: String = StringDecoder.decode("YoNYp")
    @JvmField val BIOMETRICS: String = StringDecoder.decode("YoNYP")
    @JvmField val CHANGE_SECURITY_QUESTIONS: String = StringDecoder.decode("YoNYy")
    @JvmField val CLAIMS_SUMMARY: String = StringDecoder.decode("YoNYk")
    @JvmField val CONFIRM_CARD_ACTIVITY: String = StringDecoder.decode("YoNYW")
    @JvmField val CONFIRM_CARD_INFO: String = StringDecoder.decode("YoNYx")
    @JvmField val CONFIRM_IDENTITY: String = StringDecoder.decode("YoNYb")
    @JvmField val CONFIRM_NEW_CARD_INFO: String = StringDecoder.decode("YoNYU")
    @JvmField val CONTACT_INFORMATION: String = StringDecoder.decode("YoNYA")
    @JvmField val UPDATE_CONTACT_INFO: String = StringDecoder.decode("YoNoO")
    @JvmField val CONTRIBUTIONS: String = StringDecoder.decode("YoNYX")
    @JvmField val REVIEW_ONE_TIME_CONTRIBUTION: String = StringDecoder.decode("YoNoB")
    @JvmField val CREATE_CREDENTIALS: String = StringDecoder.decode("YoNYf")
    @JvmField val FAILED_PASSKEY_REGISTRATION: String = StringDecoder.decode("YoNYI")
    @JvmField val FORMER_CARD_DETAILS: String = StringDecoder.decode("YoNYT")
    @JvmField val LOGIN: String = StringDecoder.decode("YoNYv")
    @JvmField val CONTRIBUTION_HISTORY: String = StringDecoder.decode("YoNY9")
    @JvmField val ADD_CLAIM: String = StringDecoder.decode("YoNYo")
    @JvmField val MANAGE_CARDS: String = StringDecoder.decode("YoNYR")
    @JvmField val ACTIVATE_CARD: String = StringDecoder.decode("YoNYY")
    @JvmField val CONFIRM_CONTACT_INFO: String = StringDecoder.decode("YoNYO")
    @JvmField val UPDATE_PHONE_NUMBER: String = StringDecoder.decode("YoNoA")
    @JvmField val VERIFY_PHONE_NUMBER: String = StringDecoder.decode("YoNoq")
    @JvmField val UPDATE_EMAIL_ADDRESS: String = StringDecoder.decode("YoNob")
    @JvmField val EMAIL_CODE_VERIFICATION: String = StringDecoder.decode("YoNYw")
    @JvmField val EMAIL_SUCCESSFUL_VERIFICATION: String = StringDecoder.decode("YoNYq")
    @JvmField val ENTER_CODE_VERIFICATION: String = StringDecoder.decode("YoNY3")
    @JvmField val PHONE_CODE_VERIFICATION: String = StringDecoder.decode("YoNoZ")
    @JvmField val PHONE_NUMBER_OTP_VERIFICATION: String = StringDecoder.decode("YoNo0")
    @JvmField val PHONE_NUMBER_SUCCESSFUL_UPDATION: String = StringDecoder.decode("YoNoY")
    @JvmField val UPDATE_PHONE_AND_EMAIL: String = StringDecoder.decode("YoNoU")
    @JvmField val UPDATE_PHYSICAL_ADDRESS: String = StringDecoder.decode("YoNoL")
    @JvmField val VERIFICATION: String = StringDecoder.decode("YoNoX")
    @JvmField val VERIFICATION_ANSWER_QUESTIONS: String = StringDecoder.decode("YoNo1")
    @JvmField val VERIFICATION_ENTER_CODE: String = StringDecoder.decode("YoNo9")
    @JvmField val VERIFICATION_ENTER_PHONE_NUMBER: String = StringDecoder.decode("YoNof")
    @JvmField val VERIFICATION_FAILED: String = StringDecoder.decode("YoNoE")
    @JvmField val VERIFICATION_QUESTIONS_INFO: String = StringDecoder.decode("YoNow")
    @JvmField val REIMBURSE: String = StringDecoder.decode("YoNom")
    @JvmField val REQUEST_NEW_CARD: String = StringDecoder.decode("YoNoV")
    @JvmField val ONE_TIME_CONTRIBUTION: String = StringDecoder.decode("YoNYS")
    @JvmField val REQUEST_REPLACEMENT_CARD: String = StringDecoder.decode("YoNoi")
    @JvmField val SCAN_BARCODE: String = StringDecoder.decode("YoNon")
    @JvmField val SCAN_BARCODE_CAMERA_VIEW: String = StringDecoder.decode("YoNop")
    @JvmField val SCAN_BARCODE_RESPONSE: String = StringDecoder.decode("YoNoP")
    @JvmField val SCAN_BARCODE_TERMS_AND_AGREEMENT: String = StringDecoder.decode("YoNoy")
    @JvmField val ADD_EDIT_BENEFICIARY: String = StringDecoder.decode("YoNY6")
    @JvmField val PROFILE: String = StringDecoder.decode("YoNoo")
    @JvmField val ABOUT_US: String = StringDecoder.decode("YoNYZ")
    @JvmField val ACCOUNT_LOCKED: String = StringDecoder.decode("YoNY0")
    @JvmField val ADD_EDIT_DEPENDENT: String = StringDecoder.decode("YoNYF")
    @JvmField val ADD_EDIT_TRUST: String = StringDecoder.decode("YoNY5")
    @JvmField val COMMUNICATION_PREFERENCES: String = StringDecoder.decode("YoNY7")
    @JvmField val CLAIMS_DETAILS: String = StringDecoder.decode("YoNY8")
    @JvmField val CONTRIBUTION_DETAILS: String = StringDecoder.decode("YoNY1")
    @JvmField val COMMON_UI: String = StringDecoder.decode("YoNYQ")
    @JvmField val COMPROMISED_PASSWORD: String = StringDecoder.decode("YoNYr")
    @JvmField val CONTACT_US: String = StringDecoder.decode("YoNYL")
    @JvmField val EXPIRED_PASSWORD: String = StringDecoder.decode("YoNYD")
    @JvmField val FAILED_PASSWORD: String = StringDecoder.decode("YoNYc")
    @JvmField val INFO_SUCCESSFULLY_VERIFIED: String = StringDecoder.decode("YoNYG")
    @JvmField val INTRO_SELFIE_IDV: String = StringDecoder.decode("YoNYC")
    @JvmField val SELECT_OTP_METHOD_FOR_PHONE: String = StringDecoder.decode("YoNo8")
    @JvmField val SELECT_PHONE_FOR_OTP: String = StringDecoder.decode("YoNok")
    @JvmField val LINKED_ACCOUNTS: String = StringDecoder.decode("YoNYl")
    @JvmField val LOCATE_MEMBER: String = StringDecoder.decode("YoNYH")
    @JvmField val MANAGE_CARD_DETAILS: String = StringDecoder.decode("YoNYz")
    @JvmField val MANUALLY_ENTER_BARCODE: String = StringDecoder.decode("YoNYa")
    @JvmField val MEMBER_AGREEMENT: String = StringDecoder.decode("YoNY4")
    @JvmField val MESSAGE_CENTER: String = StringDecoder.decode("YoNYJ")
    @JvmField val MESSAGE_DETAILS: String = StringDecoder.decode("YoNYK")
    @JvmField val MFA_AUTHENTICATION: String = StringDecoder.decode("YoNYe")
    @JvmField val MFA_VERIFY_OTP: String = StringDecoder.decode("YoNYg")
    @JvmField val MONTHLY_FEE: String = StringDecoder.decode("YoNYh")
    @JvmField val MONTHLY_DETAILS: String = StringDecoder.decode("YoNYj")
    @JvmField val PAPERLESS_STATEMENTS: String = StringDecoder.decode("YoNY2")
    @JvmField val PASSKEY_ENTER_PHONE_NUMBER: String = StringDecoder.decode("YoNYd")
    @JvmField val PASSKEY_UPDATE_EMAIL: String = StringDecoder.decode("YoNYs")
    @JvmField val PASSKEY_UPDATE_PHONE: String = StringDecoder.decode("YoNYt")
    @JvmField val PROFILE_AGREEMENT: String = StringDecoder.decode("YoNo6")
    @JvmField val PROFILE_BENEFICIARIES: String = StringDecoder.decode("YoNoF")
    @JvmField val PROFILE_DEPENDENTS_AND_AUTHORISED_USERS: String = StringDecoder.decode("YoNo5")
    @JvmField val PROFILE_NOTIFICATIONS: String = StringDecoder.decode("YoNoN")
    @JvmField val SERVER_MAINTENANCE: String = StringDecoder.decode("YoNoQ")
    @JvmField val SERVICE_LEVEL: String = StringDecoder.decode("YoNo7")
    @JvmField val SETUP_PASSKEY: String = StringDecoder.decode("YoNor")
    @JvmField val TAX_FORMS_AND_STATEMENTS: String = StringDecoder.decode("YoNox")
    @JvmField val SUPPORT: String = StringDecoder.decode("YoNoW")
}
