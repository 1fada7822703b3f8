/*
 * Holds a flat table of analytics strings, each made at runtime by passing a short encoded literal
 * to StringDecoder.decode instead of writing the text in source. The object has no methods and no
 * mutable state; every field is a read-only val that callers read directly. All decode calls run
 * together, in declaration order, the first time the object is initialized on the JVM, so later
 * reads are plain field loads with no further decoding. Nothing here ties a field to a screen or
 * flow beyond its name, so callers choose the right field themselves.
 */
package app.ui.common

import runtime.strings.StringDecoder

/**
 * A Kotlin object has one JVM-wide instance, and the JVM runs its initializer at most once under
 * the class-init lock. So if several threads touch it first at the same moment, each literal is
 * still decoded a single time. If any decode call throws during that initializer, the whole object
 * fails to load. Every later access to any field here then fails too, not only the one with the
 * bad literal.
 */
object AnalyticsEvents {
    @JvmField val ANALYTICS_RATING_POPUP_DISMISSED = StringDecoder.decode("Y6YFk")
    /**
     * The readable text of each field exists only after decode runs, so it cannot be found by
     * reading or searching this source. To see what a field carries, read the field at runtime.
     */
    @JvmField val ANALYTICS_LOGIN_STATUS = StringDecoder.decode("Y6Yov")
    @JvmField val ANALYTICS_REMEMBER_ME = StringDecoder.decode("Y6YF7")
    @JvmField val ANALYTICS_MFA_CONFIRMED_BUTTON = StringDecoder.decode("Y6YoJ")
    /**
     * ANALYTICS_SUCCESS and ANALYTICS_FAILED are named for outcomes rather than actions, as are
     * ANALYTICS_TRUE, ANALYTICS_FALSE and the EMAIL, PHONE, DISABLED and ENABLED entries further
     * down. The object treats them exactly like every other entry. Each is a decoded string, and
     * no type separates a status value from an event name.
     */
    @JvmField val ANALYTICS_SUCCESS = StringDecoder.decode("Y6YFO")
    @JvmField val ANALYTICS_FAILED = StringDecoder.decode("Y6You")
    @JvmField val ANALYTICS_LOGIN_HTML_RETRY = StringDecoder.decode("Y6YoH")
    /**
     * The ERROR_MESSAGE and ERROR_NAME entries form a pair, as do the OIDC passkey pair near the
     * end. They are two independent fields, and nothing here links one to the other or checks that
     * they are used together.
     */
    @JvmField val ANALYTICS_FAQ_GUIDE_DOWNLOAD_ERROR_MESSAGE = StringDecoder.decode("Y6Yon")
    @JvmField val ANALYTICS_FAQ_GUIDE_DOWNLOAD_ERROR_NAME = StringDecoder.decode("Y6Yop")
    /**
     * The smiley, frowny and neutral rating entries are three separate fields, not one field with
     * a parameter. Code recording a rating choice must pick among them, and a new choice needs a
     * new field with its own encoded literal.
     */
    @JvmField val ANALYTICS_SMILEY_RATING_TAPPED = StringDecoder.decode("Y6YFx")
    @JvmField val ANALYTICS_FROWNY_RATING_TAPPED = StringDecoder.decode("Y6Yoy")
    @JvmField val ANALYTICS_NEUTRAL_RATING_TAPPED = StringDecoder.decode("Y6Yog")
    @JvmField val ANALYTICS_RATING_POPUP_TIMED_OUT = StringDecoder.decode("Y6YFQ")
    @JvmField val ANALYTICS_LEAVE_REVIEW_TAPPED = StringDecoder.decode("Y6Yol")
    @JvmField val ANALYTICS_FORGOT_USERNAME_TAPPED = StringDecoder.decode("Y6YoP")
    @JvmField val ANALYTICS_INVESTMENTS_ONBOARDING_LEARN_MORE = StringDecoder.decode("Y6Yoq")
    @JvmField val ANALYTICS_INVESTMENTS_ONBOARDING_START_INVESTING_HOME = StringDecoder.decode("Y6Yo3")
    /**
     * Each field's initializer reads only its own literal, so moving a line changes only when its
     * decode call runs during initialization. That is why unrelated entries can sit side by side,
     * such as ANALYTICS_HQY_INVESTED_ADVISOR_BANNER among the card entries below.
     */
    @JvmField val ANALYTICS_ADVISOR_EDIT_SERVICE_LEVEL = StringDecoder.decode("Y6YYY")
    @JvmField val ANALYTICS_ADVISOR_SERVICE_LEVER_INFO = StringDecoder.decode("Y6YYF")
    @JvmField val ANALYTICS_SERVICE_LEVEL_DETAIL_TAP_ADVISOR_BANNER = StringDecoder.decode("Y6YFW")
    @JvmField val ANALYTICS_SERVICE_LEVEL_DETAIL_ENROLL_FROM_BANNER = StringDecoder.decode("Y6YFr")
    @JvmField val ANALYTICS_ADVISOR_BUILD_YOUR_PORTFOLIO_INFO = StringDecoder.decode("Y6Y0s")
    @JvmField val ANALYTICS_ADVISOR_PORTFOLIO_ALLOCATION_INFO = StringDecoder.decode("Y6YY6")
    @JvmField val ANALYTICS_ADVISOR_MARKET_OUTLOOK_INFO = StringDecoder.decode("Y6YYo")
    @JvmField val ANALYTICS_ADVISOR_EDIT_ADVISOR_STRATEGY = StringDecoder.decode("Y6Y0t")
    @JvmField val ANALYTICS_ADVISOR_EDIT_GOVERNMENT_AFFILIATION_STATUS = StringDecoder.decode("Y6YYZ")
    @JvmField val ANALYTICS_ADVISOR_EDIT_MINIMUM_HSA_BALANCE = StringDecoder.decode("Y6YY0")
    @JvmField val ANALYTICS_ARCHER_INVESTED_HQY_BANNER = StringDecoder.decode("Y6YY5")
    @JvmField val ANALYTICS_TRUE = StringDecoder.decode("Y6YFb")
    @JvmField val ANALYTICS_FALSE = StringDecoder.decode("Y6YoB")
    /**
     * The expense entries come in families keyed by entry point, with a VIA_PAY, VIA_REIMBURSE and
     * VIA_NEW field for each action. A new entry point therefore needs one new field per action,
     * because no field is shared across entry points.
     */
    @JvmField val ANALYTICS_EXPENSE_REIMBURSE_BUTTON_TOUCHED = StringDecoder.decode("Y6YoY")
    @JvmField val ANALYTICS_EXPENSE_PAY_BUTTON_TOUCHED = StringDecoder.decode("Y6Yo0")
    @JvmField val ANALYTICS_EXPENSE_NEW_BUTTON_TOUCHED = StringDecoder.decode("Y6YoZ")
    @JvmField val ANALYTICS_EXPENSE_BROWSE_FILES_VIA_PAY = StringDecoder.decode("Y6YYj")
    @JvmField val ANALYTICS_EXPENSE_BROWSE_FILES_VIA_REIMBURSE = StringDecoder.decode("Y6YYh")
    @JvmField val ANALYTICS_EXPENSE_BROWSE_FILES_VIA_NEW = StringDecoder.decode("Y6YYg")
    @JvmField val ANALYTICS_EXPENSE_TAKE_A_PHOTO_VIA_PAY = StringDecoder.decode("Y6YoV")
    @JvmField val ANALYTICS_EXPENSE_TAKE_A_PHOTO_VIA_REIMBURSE = StringDecoder.decode("Y6Yoi")
    @JvmField val ANALYTICS_EXPENSE_TAKE_A_PHOTO_VIA_NEW = StringDecoder.decode("Y6Yom")
    @JvmField val ANALYTICS_EXPENSE_DOCUMENTS_VIA_PAY = StringDecoder.decode("Y6YYs")
    @JvmField val ANALYTICS_EXPENSE_DOCUMENTS_VIA_REIMBURSE = StringDecoder.decode("Y6YYt")
    @JvmField val ANALYTICS_EXPENSE_DOCUMENTS_VIA_NEW = StringDecoder.decode("Y6YYd")
    /**
     * Card lock and unlock each have a button field, a confirm button field and a failed and a
     * success notification field. Nothing in this object makes a caller that reads one of them
     * also read the matching outcome field.
     */
    @JvmField val ANALYTICS_CARD_LOCK_CONFIRM_BUTTON = StringDecoder.decode("Y6YY8")
    @JvmField val ANALYTICS_CARD_LOCK_FAILED_NOTIFICATION = StringDecoder.decode("Y6YYk")
    @JvmField val ANALYTICS_CARD_LOCK_SUCCESS_NOTIFICATION = StringDecoder.decode("Y6YYQ")
    @JvmField val ANALYTICS_CARD_UNLOCK_CONFIRM_BUTTON = StringDecoder.decode("Y6YYI")
    @JvmField val ANALYTICS_HQY_INVESTED_ADVISOR_BANNER = StringDecoder.decode("Y6Yo8")
    @JvmField val ANALYTICS_CARD_UNLOCK_FAILED_NOTIFICATION = StringDecoder.decode("Y6YYc")
    @JvmField val ANALYTICS_CARD_UNLOCK_SUCCESS_NOTIFICATION = StringDecoder.decode("Y6YYT")
    @JvmField val ANALYTICS_EXPENSE_CREATE_NEW_VIA_PAY = StringDecoder.decode("Y6YYS")
    @JvmField val ANALYTICS_EXPENSE_ATTACH_DOCUMENT_VIA_PAY = StringDecoder.decode("Y6YYK")
    @JvmField val ANALYTICS_EXPENSE_ATTACH_DOCUMENT_VIA_REIMBURSE = StringDecoder.decode("Y6YYe")
    @JvmField val ANALYTICS_EXPENSE_ATTACH_DOCUMENT_VIA_NEW = StringDecoder.decode("Y6YYJ")
    /**
     * ANALYTICS_COMMUTER_ATTACH_DOCUMENT_VIA_NEW sits among the expense attach entries but is its
     * own field with its own literal. Callers that handle the expense family have to refer to it
     * separately.
     */
    @JvmField val ANALYTICS_COMMUTER_ATTACH_DOCUMENT_VIA_NEW = StringDecoder.decode("Y6YYG")
    @JvmField val ANALYTICS_EXPENSE_SAVE_AND_REIMBURSE_ME_VIA_PAY_NEW = StringDecoder.decode("Y6YoN")
    @JvmField val ANALYTICS_EXPENSE_SAVE_AND_REIMBURSE_ME_VIA_REIMBURSE_NEW = StringDecoder.decode("Y6YoM")
    @JvmField val ANALYTICS_EXPENSE_SAVE_AND_EXIT_VIA_PAY_NEW = StringDecoder.decode("Y6Yo6")
    @JvmField val ANALYTICS_EXPENSE_SAVE_AND_EXIT_VIA_REIMBURSE_NEW = StringDecoder.decode("Y6YoF")
    @JvmField val ANALYTICS_CARD_LOCK_BUTTON = StringDecoder.decode("Y6YYy")
    @JvmField val ANALYTICS_CARD_UNLOCK_BUTTON = StringDecoder.decode("Y6YY3")
    @JvmField val ANALYTICS_BROKERAGE_INVESTED_HQY_BANNER = StringDecoder.decode("Y6YYM")
    @JvmField val ANALYTICS_EXPENSE_CREATE_NEW_VIA_REIMBURSE = StringDecoder.decode("Y6YY2")
    @JvmField val ANALYTICS_MFA_METHOD_SELECTED = StringDecoder.decode("Y6YoK")
    @JvmField val ANALYTICS_MFA_STATUS = StringDecoder.decode("Y6Yoe")
    @JvmField val ANALYTICS_EMAIL = StringDecoder.decode("Y6YYl")
    @JvmField val ANALYTICS_PHONE = StringDecoder.decode("Y6Y6W")
    @JvmField val ANALYTICS_DISABLED = StringDecoder.decode("Y6YYC")
    @JvmField val ANALYTICS_ENABLED = StringDecoder.decode("Y6YY4")
    @JvmField val ANALYTICS_CARD_ACTIVATION_BUTTON = StringDecoder.decode("Y6YYi")
    @JvmField val ANALYTICS_CARD_ACTIVATION_CONFIRM_BUTTON = StringDecoder.decode("Y6YYu")
    @JvmField val ANALYTICS_CARD_ACTIVATION_FAILED_NOTIFICATION = StringDecoder.decode("Y6YYn")
    @JvmField val ANALYTICS_CARD_ACTIVATION_SUCCESS_NOTIFICATION = StringDecoder.decode("Y6YYp")
    @JvmField val ANALYTICS_ACTIVITY_VIA_DASHBOARD = StringDecoder.decode("Y6Y02")
    @JvmField val ANALYTICS_ACTIVITY_VIA_ACTIVITY_TAB = StringDecoder.decode("Y6Y0S")
    @JvmField val ANALYTICS_ACTIVITY_VIA_MENU = StringDecoder.decode("Y6Y0d")
    @JvmField val ANALYTICS_CARDS_MANAGEMENT_SCREEN = StringDecoder.decode("Y6YYV")
    @JvmField val ANALYTICS_CARDS_DETAILS_SCREEN = StringDecoder.decode("Y6YYm")
    /**
     * An entry wrapped over two lines differs from a single-line one only in layout. Its
     * initializer is the same single decode call.
     */
    @JvmField val ANALYTICS_CARD_FRAUD_LOCK_NOTIFICATION_UNUSUAL_ACTIVITY =
        StringDecoder.decode("Y6YYP")
    @JvmField val ANALYTICS_CARD_NOT_ACTIVATED_LOCK_BUTTON = StringDecoder.decode("Y6YY7")
    @JvmField val ANALYTICS_CARD_NOT_ACTIVATED_LOCK_CONFIRM_BUTTON = StringDecoder.decode("Y6YYr")
    @JvmField val ANALYTICS_CARD_NOT_ACTIVATED_LOCK_FAILED_NOTIFICATION =
        StringDecoder.decode("Y6YYW")
    @JvmField val ANALYTICS_CARD_NOT_ACTIVATED_LOCK_SUCCESS_NOTIFICATION =
        StringDecoder.decode("Y6YYx")
    @JvmField val ANALYTICS_CARD_NOT_ACTIVATED_UNLOCK_BUTTON = StringDecoder.decode("Y6YYO")
    @JvmField val ANALYTICS_CARD_NOT_ACTIVATED_UNLOCK_CONFIRM_BUTTON = StringDecoder.decode("Y6YYb")
    @JvmField val ANALYTICS_CARD_NOT_ACTIVATED_UNLOCK_FAILED_NOTIFICATION =
        StringDecoder.decode("Y6YYU")
    /**
     * The card replacement entries are split by card state: not activated, active and locked. Each
     * state has its own initiated, success and failure fields, so the caller must know the card's
     * state before it can choose which field to read.
     */
    @JvmField val ANALYTICS_CARD_REPLACEMENT_NOT_ACTIVATED_CARD_SUCCESS =
        StringDecoder.decode("Y6YYq")
    @JvmField val ANALYTICS_CARD_REPLACEMENT_ACTIVE_CARD_SUCCESS = StringDecoder.decode("Y6YYL")
    @JvmField val ANALYTICS_CARD_REPLACEMENT_FLOW_INITIATED_FOR_LOCK_CARD =
        StringDecoder.decode("Y6YY1")
    @JvmField val ANALYTICS_CARD_REPLACEMENT_FLOW_INITIATED_FOR_ACTIVE_CARD =
        StringDecoder.decode("Y6YYX")
    @JvmField val ANALYTICS_CARD_REPLACEMENT_FLOW_INITIATED_FOR_NOT_ACTIVATED_CARD =
        StringDecoder.decode("Y6YY9")
    @JvmField val ANALYTICS_CARD_REPLACEMENT_LOCK_CARD_FAILURE =
        StringDecoder.decode("Y6YYf")
    @JvmField val ANALYTICS_CARD_REPLACEMENT_LOCK_CARD_SUCCESS =
        StringDecoder.decode("Y6YYE")
    @JvmField val ANALYTICS_CARD_REPLACEMENT_NOT_ACTIVATED_CARD_FAILURE =
        StringDecoder.decode("Y6YYw")
    @JvmField val ANALYTICS_CARD_UNLOCK_CARD_NOT_ACTIVATED_SUCCESS_NOTIFICATION =
        StringDecoder.decode("Y6YYD")
    @JvmField val ANALYTICS_CARD_REPLACEMENT_ACTIVE_CARD_FAILURE =
        StringDecoder.decode("Y6YYA")
    /**
     * In Kotlin, comparing a received string with one of these fields using == calls equals and so
     * compares content. A === check would depend on whether decode returns the same instance,
     * which nothing here shows.
     */
    @JvmField val ANALYTICS_UPDATE_EMAIL_EMAIL_PREFERENCES_TAPPED = StringDecoder.decode("Y6YFU")
    /**
     * WITH_PASSKEY and WITHOUT_PASSKEY are two fields, not one flag. A caller choosing between
     * them decides the branch itself; the object stores no boolean.
     */
    @JvmField val ANALYTICS_PROFILE_SCREEN_OPENED_WITH_PASSKEY = StringDecoder.decode("Y6Y6O")
    @JvmField val ANALYTICS_PROFILE_SCREEN_OPENED_WITHOUT_PASSKEY = StringDecoder.decode("Y6Y6x")
    @JvmField val ANALYTICS_EMAIL_PREFERENCES_GET_NOTIFICATION_OPTIONS_FAILED =
        StringDecoder.decode("Y6YYH")
    @JvmField val ANALYTICS_EMAIL_PREFERENCES_GET_NOTIFICATION_OPTIONS_SUCCESS =
        StringDecoder.decode("Y6YYv")
    @JvmField val ANALYTICS_EMAIL_PREFERENCES_SAVE_PREFERENCE_BUTTON_TAPPED =
        StringDecoder.decode("Y6YYR")
    @JvmField val ANALYTICS_EMAIL_PREFERENCES_UPDATE_NOTIFICATION_OPTIONS_FAILED =
        StringDecoder.decode("Y6YYz")
    @JvmField val ANALYTICS_EMAIL_PREFERENCES_UPDATE_NOTIFICATION_OPTIONS_SUCCESS =
        StringDecoder.decode("Y6YYa")
    /**
     * The profile email entries cover one flow from several points: the new and unverified screen
     * variants, save, send and resend of the verification link, cancel, retry and abandon. Each
     * point has its own field, so an outcome recorded under one never counts under another.
     */
    @JvmField val ANALYTICS_PROFILE_UPDATE_EMAIL_ABANDON_FLOW_AFTER_FAILURE =
        StringDecoder.decode("Y6Y6w")
    @JvmField val ANALYTICS_PROFILE_UPDATE_EMAIL_CANCEL_ADDRESS_CHANGE_BUTTON =
        StringDecoder.decode("Y6Y6c")
    @JvmField val ANALYTICS_PROFILE_UPDATE_EMAIL_CANCEL_ADDRESS_CHANGE_FAILURE =
        StringDecoder.decode("Y6Y6T")
    @JvmField val ANALYTICS_PROFILE_UPDATE_EMAIL_CANCEL_ADDRESS_CHANGE_SUCCESS =
        StringDecoder.decode("Y6Y6G")
    @JvmField val ANALYTICS_PROFILE_UPDATE_EMAIL_RETRY_FLOW_AFTER_FAILURE =
        StringDecoder.decode("Y6Y6C")
    @JvmField val ANALYTICS_PROFILE_UPDATE_EMAIL_SCREEN_NEW_EMAIL_FLOW =
        StringDecoder.decode("Y6Y6l")
    @JvmField val ANALYTICS_PROFILE_UPDATE_EMAIL_SCREEN_UNVERIFIED_EMAIL_FLOW =
        StringDecoder.decode("Y6Y6a")
    @JvmField val ANALYTICS_PROFILE_UPDATE_EMAIL_SCREEN_SAVE_BUTTON_FOR_NEW_EMAIL =
        StringDecoder.decode("Y6Y6H")
    @JvmField val ANALYTICS_PROFILE_UPDATE_EMAIL_SCREEN_SAVE_BUTTON_FOR_UNVERIFIED_EMAIL =
        StringDecoder.decode("Y6Y6v")
    @JvmField val ANALYTICS_PROFILE_UPDATE_EMAIL_ADDRESS_RESEND_BUTTON =
        StringDecoder.decode("Y6Y6q")
    @JvmField val ANALYTICS_PROFILE_UPDATE_EMAIL_ADDRESS_RESEND_VERIFICATION_LINK_FAILURE =
        StringDecoder.decode("Y6Y6D")
    @JvmField val ANALYTICS_PROFILE_UPDATE_EMAIL_ADDRESS_RESEND_VERIFICATION_LINK_SUCCESS =
        StringDecoder.decode("Y6Y6I")
    /**
     * The LIMIT_EXHAUSTED entries for email resend, phone code requests and OTP submit are three
     * distinct fields. A limit reached in one flow is only recorded under that flow's field.
     */
    @JvmField val ANALYTICS_PROFILE_UPDATE_EMAIL_ADDRESS_RESEND_VERIFICATION_LIMIT_EXHAUSTED =
        StringDecoder.decode("Y6Y63")
    @JvmField val ANALYTICS_PROFILE_UPDATE_EMAIL_SCREEN_SEND_VERIFICATION_LINK_FAILURE =
        StringDecoder.decode("Y6Y6R")
    @JvmField val ANALYTICS_PROFILE_UPDATE_EMAIL_SCREEN_SEND_VERIFICATION_LINK_SUCCESS =
        StringDecoder.decode("Y6Y6z")
    @JvmField val ANALYTICS_PROFILE_UPDATE_ADDRESS_DIFFERENT_MAILING_ADDRESS_BUTTON_TAPPED =
        StringDecoder.decode("Y6Y6U")
    @JvmField val ANALYTICS_PROFILE_UPDATE_ADDRESS_EDIT_ADDRESS_TAPPED =
        StringDecoder.decode("Y6Y6A")
    /**
     * The phone entries are interleaved with address entries rather than grouped by step. Look up
     * a step's tapped, success or failure field by name, not by position.
     */
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_REMOVE_OPTIONAL_PHONE_TAPPED =
        StringDecoder.decode("Y6YFF")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_REMOVE_OPTIONAL_PHONE_SUCCESS =
        StringDecoder.decode("Y6YF6")
    @JvmField val ANALYTICS_PROFILE_UPDATE_ADDRESS_INITIAL_DATA_LOAD_SUCCESS =
        StringDecoder.decode("Y6Y6X")
    @JvmField val ANALYTICS_PROFILE_UPDATE_ADDRESS_INITIAL_DATA_LOAD_FAIL =
        StringDecoder.decode("Y6Y6L")
    /**
     * Single-line and wrapped declarations from here on behave the same. The choice of layout has
     * no effect on the value or on initialization.
     */
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_REMOVE_OPTIONAL_PHONE_FAILURE = StringDecoder.decode("Y6YFo")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_EDITABLE_FIELD_TAPPED = StringDecoder.decode("Y6Y6e")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_CANCEL_PHONE_CHANGE_TAPPED = StringDecoder.decode("Y6Y6J")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_VERIFICATION_SUCCESS_CONTINUE_TAPPED = StringDecoder.decode("Y6YFi")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_OTP_VERIFICATION_SUBMIT_TAPPED = StringDecoder.decode("Y6YFZ")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_REQUEST_NEW_CODE_SUCCESS = StringDecoder.decode("Y6YFM")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_EXIT_WITHOUT_VERIFY_TAPPED = StringDecoder.decode("Y6Y6h")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_CHAT_AND_SUPPORT_TAPPED = StringDecoder.decode("Y6Y6K")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_REMOVE_OPTIONAL_PHONE_CONFIRMED_TAPPED = StringDecoder.decode("Y6YFY")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_VERIFY_PHONE_METHOD_VOICE_CALL_TAPPED = StringDecoder.decode("Y6YF8")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_EDIT_VERIFIED_PHONE_TAPPED =
        StringDecoder.decode("Y6Y6j")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_REQUEST_NEW_CODE_TAPPED =
        StringDecoder.decode("Y6YFm")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_VERIFY_PHONE_METHOD_VOICE_CALL_SUCCESS =
        StringDecoder.decode("Y6YFy")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_EDIT_UNVERIFIED_PHONE_TAPPED =
        StringDecoder.decode("Y6Y6g")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_VERIFY_PHONE_METHOD_TEXT_MESSAGE_TAPPED =
        StringDecoder.decode("Y6YFp")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_OTP_VERIFICATION_SUBMIT_LIMIT_EXHAUSTED =
        StringDecoder.decode("Y6Y6t")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_VERIFY_PHONE_METHOD_TEXT_MESSAGE_SUCCESS =
        StringDecoder.decode("Y6YFn")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_PROFILE_UPDATE_FAILURE_AFTER_VALID_OTP =
        StringDecoder.decode("Y6YF0")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_REQUEST_NEW_CODE_LIMIT_EXHAUSTED =
        StringDecoder.decode("Y6YFN")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_VERIFY_PHONE_METHOD_TEXT_MESSAGE_FAILURE =
        StringDecoder.decode("Y6YFB")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_VERIFY_PHONE_METHOD_VOICE_CALL_FAILURE =
        StringDecoder.decode("Y6YFP")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_GET_PHONE_SETTINGS_API_FAILURE =
        StringDecoder.decode("Y6Y6S")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_GET_PHONE_SETTINGS_API_SUCCESS =
        StringDecoder.decode("Y6Y62")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_OTP_VALIDATION_FAILURE =
        StringDecoder.decode("Y6Y6d")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_OTP_VALIDATION_SUCCESS =
        StringDecoder.decode("Y6Y6s")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_RETRY_FLOW_AFTER_VALIDATION_ERROR =
        StringDecoder.decode("Y6YFV")
    @JvmField val ANALYTICS_PROFILE_UPDATE_ADDRESS_RETRY_FLOW_AFTER_VALIDATION_ERROR =
        StringDecoder.decode("Y6Y61")
    @JvmField val ANALYTICS_PROFILE_UPDATE_ADDRESS_ABANDON_FLOW_AFTER_VALIDATION_ERROR =
        StringDecoder.decode("Y6Y6b")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_ABANDON_FLOW_AFTER_VALIDATION_ERROR =
        StringDecoder.decode("Y6Y64")
    @JvmField val ANALYTICS_PROFILE_UPDATE_ADDRESS_UPDATE_ADDRESS_FAIL =
        StringDecoder.decode("Y6Y6f")
    @JvmField val ANALYTICS_PROFILE_UPDATE_ADDRESS_SAVE_BUTTON_TAPPED =
        StringDecoder.decode("Y6Y69")
    @JvmField val ANALYTICS_PROFILE_UPDATE_ADDRESS_UPDATE_ADDRESS_SUCCESSFUL =
        StringDecoder.decode("Y6Y6E")
    /**
     * The marketplace entries pair TAPPED with VIEWED for both the carousel and the super banner.
     * Each of the four is a separate field, with no shared prefix value that callers could
     * combine.
     */
    @JvmField val ANALYTICS_MARKETPLACE_CAROUSEL_ITEM_TAPPED = StringDecoder.decode("Y6YoR")
    @JvmField val ANALYTICS_MARKETPLACE_CAROUSEL_ITEM_VIEWED = StringDecoder.decode("Y6Yoz")
    @JvmField val ANALYTICS_MARKETPLACE_SUPER_BANNER_ITEM_TAPPED = StringDecoder.decode("Y6Yoa")
    @JvmField val ANALYTICS_MARKETPLACE_SUPER_BANNER_ITEM_VIEWED = StringDecoder.decode("Y6Yo4")
    @JvmField val ANALYTICS_INVESTMENT_OPTIONS_ADVISOR_INFO = StringDecoder.decode("Y6YoD")
    @JvmField val ANALYTICS_INVESTMENT_OPTIONS_VIEW_GUIDE = StringDecoder.decode("Y6Yoc")
    @JvmField val ANALYTICS_INVESTMENT_OPTIONS_ON_YOUR_OWN_INFO = StringDecoder.decode("Y6YoI")
    @JvmField val ANALYTICS_INVEST_ON_YOUR_OWN_SCHWAB_INFO = StringDecoder.decode("Y6YoG")
    @JvmField val ANALYTICS_INVEST_ON_YOUR_OWN_HQY_INFO = StringDecoder.decode("Y6YoT")
    @JvmField val ANALYTICS_INVEST_ON_YOUR_OWN_VIEW_GUIDE = StringDecoder.decode("Y6YoC")
    /**
     * The investment enrollment and advisor entries are independent fields like all the others.
     * Nothing in this object expresses the order of the screens their names suggest.
     */
    @JvmField val ANALYTICS_INVESTMENTS_ENROLLMENT_INVEST_ON_YOUR_OWN = StringDecoder.decode("Y6Yow")
    @JvmField val ANALYTICS_INVESTMENTS_ENROLLMENT_CONDITIONAL_INTRO = StringDecoder.decode("Y6Yof")
    @JvmField val ANALYTICS_INVESTMENTS_ENROLLMENT_INVESTMENT_OPTIONS = StringDecoder.decode("Y6YoE")
    @JvmField val ANALYTICS_INVESTMENTS_ADVISOR_ENROLLMENT_FINISH_SETUP = StringDecoder.decode("Y6YoU")
    @JvmField val ANALYTICS_INVESTMENTS_ADVISOR_ENROLLMENT_REVIEW_AND_FINISH = StringDecoder.decode("Y6YoA")
    @JvmField val ANALYTICS_INVESTMENTS_ADVISOR_BUILD_PORTFOLIO = StringDecoder.decode("Y6Yok")
    /**
     * The QUESTION suffixes appear in the order 2B, 2A, 24, 25, 23. Since each field stands alone,
     * this order only affects when each decode call runs; the suffixes act purely as parts of the
     * names.
     */
    @JvmField val ANALYTICS_INVESTMENTS_ADVISOR_BUILD_PORTFOLIO_QUESTION_2B = StringDecoder.decode("Y6Yox")
    @JvmField val ANALYTICS_INVESTMENTS_ADVISOR_BUILD_PORTFOLIO_QUESTION_2A = StringDecoder.decode("Y6YoW")
    @JvmField val ANALYTICS_INVESTMENTS_ADVISOR_BUILD_PORTFOLIO_QUESTION_24 = StringDecoder.decode("Y6Yo7")
    @JvmField val ANALYTICS_INVESTMENTS_ADVISOR_BUILD_PORTFOLIO_QUESTION_25 = StringDecoder.decode("Y6Yor")
    @JvmField val ANALYTICS_INVESTMENTS_ADVISOR_BUILD_PORTFOLIO_QUESTION_23 = StringDecoder.decode("Y6YoQ")
    @JvmField val ANALYTICS_INVESTMENTS_ADVISOR_CASH_REPLENISH = StringDecoder.decode("Y6YoO")
    @JvmField val ANALYTICS_INVESTMENTS_ADVISOR_GOVERNMENT_AFFILIATION = StringDecoder.decode("Y6YoL")
    @JvmField val ANALYTICS_INVESTMENTS_ADVISOR_OVERVIEW = StringDecoder.decode("Y6YoX")
    @JvmField val ANALYTICS_INVESTMENTS_ADVISOR_ENROLLMENT_ADVISOR_TAP_FINISH = StringDecoder.decode("Y6Yob")
    @JvmField val ANALYTICS_INVESTMENTS_ADVISOR_SERVICE_LEVEL = StringDecoder.decode("Y6Yo1")
    @JvmField val ANALYTICS_INVESTMENTS_ADVISOR_SERVICE_LEVEL_INTRO = StringDecoder.decode("Y6Yo9")
    /**
     * ANALYTICS_BIOMETRICS_USED and ANALYTICS_USERNAME_PASSWORD_USED are separate strings. Code
     * recording how a login was done picks one of them; no shared field with a parameter exists.
     */
    @JvmField val ANALYTICS_BIOMETRICS_USED = StringDecoder.decode("Y6YYN")
    @JvmField val ANALYTICS_USERNAME_PASSWORD_USED = StringDecoder.decode("Y6YFA")
    @JvmField val ANALYTICS_PROFILE_UPDATE_PHONE_VERIFICATION_SUCCESS_SCREEN = StringDecoder.decode("Y6YFu")
    /**
     * The OIDC WEB_AUTHN entries come in SUCCESS, CANCEL and ERROR triples for authenticate and
     * for register. A caller handling all three outcomes reads three distinct fields per
     * operation.
     */
    @JvmField val ANALYTICS_OIDC_AUTHENTICATE_WEB_AUTHN_SUCCESS = StringDecoder.decode("Y6YoS")
    @JvmField val ANALYTICS_OIDC_AUTHENTICATE_WEB_AUTHN_CANCEL = StringDecoder.decode("Y6Yoj")
    @JvmField val ANALYTICS_OIDC_AUTHENTICATE_WEB_AUTHN_ERROR = StringDecoder.decode("Y6Yoh")
    @JvmField val ANALYTICS_OIDC_TOKEN_COOKIE_EXCHANGE_FAILED = StringDecoder.decode("Y6Y6B")
    /**
     * This entry is separate from ANALYTICS_OIDC_TOKEN_COOKIE_EXCHANGE_FAILED just above. A
     * failure after a successful exchange is therefore recorded apart from a failed exchange,
     * never under the same string.
     */
    @JvmField val ANALYTICS_OIDC_TOKEN_COOKIE_EXCHANGE_SUCCEEDED_API_FAILED =
        StringDecoder.decode("Y6Y6n")
    @JvmField val ANALYTICS_OIDC_REGISTER_WEB_AUTHN_CANCEL = StringDecoder.decode("Y6Y6Y")
    @JvmField val ANALYTICS_OIDC_REGISTER_WEB_AUTHN_ERROR = StringDecoder.decode("Y6Y6o")
    @JvmField val ANALYTICS_OIDC_REGISTER_WEB_AUTHN_SUCCESS = StringDecoder.decode("Y6Y66")
    /**
     * The selfie entries give START, COMPLETE, CANCEL and FAIL their own fields. Nothing here
     * requires START to be read before any of the other three.
     */
    @JvmField val ANALYTICS_OIDC_SELFIE_IDV_START = StringDecoder.decode("Y6Y6M")
    @JvmField val ANALYTICS_OIDC_SELFIE_IDV_COMPLETE = StringDecoder.decode("Y6Y65")
    @JvmField val ANALYTICS_OIDC_SELFIE_IDV_CANCEL = StringDecoder.decode("Y6Y6F")
    @JvmField val ANALYTICS_OIDC_SELFIE_IDV_FAIL = StringDecoder.decode("Y6Y6N")
    @JvmField val ANALYTICS_OIDC_START_JOURNEY = StringDecoder.decode("Y6Y6m")
    @JvmField val ANALYTICS_OIDC_START_MOBILE_APPROVE_JOURNEY = StringDecoder.decode("Y6Y6V")
    @JvmField val ANALYTICS_OIDC_SUBMIT_CLIENT_RESPONSE = StringDecoder.decode("Y6Y6i")
    /**
     * Rejection, non-rejection and general journey errors are three different fields. Which one
     * applies is decided by the caller, since this object has no logic to classify an error.
     */
    @JvmField val ANALYTICS_OIDC_JOURNEY_REJECTION_ERROR = StringDecoder.decode("Y6Y6Z")
    @JvmField val ANALYTICS_OIDC_JOURNEY_NON_REJECTION_ERROR = StringDecoder.decode("Y6Yot")
    @JvmField val ANALYTICS_OIDC_JOURNEY_ERROR = StringDecoder.decode("Y6Yos")
    /**
     * The STEP_ID_RECEIVED, UNKNOWN_JOURNEY_STEP_ID and UNHANDLED_JOURNEY_STEP_ERROR fields are
     * independent strings. Reading one has no effect on the others, because the object keeps no
     * state beyond the decoded values.
     */
    @JvmField val ANALYTICS_OIDC_JOURNEY_STEP_ID_RECEIVED = StringDecoder.decode("Y6Y60")
    @JvmField val ANALYTICS_OIDC_UNKNOWN_JOURNEY_STEP_ID = StringDecoder.decode("Y6Y68")
    @JvmField val ANALYTICS_OIDC_UNHANDLED_JOURNEY_STEP_ERROR = StringDecoder.decode("Y6Y6y")
    @JvmField val ANALYTICS_OIDC_TRIGGER_ACTION_SUCCESS = StringDecoder.decode("Y6Y6P")
    @JvmField val ANALYTICS_OIDC_TRIGGER_ACTION_ERROR = StringDecoder.decode("Y6Y6p")
    @JvmField val ANALYTICS_OIDC_UNKNOWN_SCREEN = StringDecoder.decode("Y6Y6k")
    /**
     * Like every entry here, this value is fixed once the object has initialized and never changes
     * afterwards. A val compiles to a final field, and nothing in the object reassigns it.
     */
    @JvmField val ANALYTICS_OIDC_SUCCESS_TOKEN_MISSING = StringDecoder.decode("Y6Y6u")
    @JvmField val ANALYTICS_OIDC_DEVICE_INCOMPATIBLE_PASSKEY_ERROR_NAME = StringDecoder.decode("Y6Yod")
    @JvmField val ANALYTICS_OIDC_DEVICE_INCOMPATIBLE_PASSKEY_ERROR_MESSAGE = StringDecoder.decode("Y6Yo2")
    /**
     * The open-loop bottom sheet entries give DISMISSED, DISPLAYED and LEARN_MORE their own
     * fields. These are the last declarations, so their decode calls are the final ones made while
     * the object initializes.
     */
    @JvmField val ANALYTICS_OPEN_LOOP_BOTTOMSHEET_DISMISSED = StringDecoder.decode("Y6Y6Q")
    @JvmField val ANALYTICS_OPEN_LOOP_BOTTOMSHEET_DISPLAYED = StringDecoder.decode("Y6Y67")
    @JvmField val ANALYTICS_OPEN_LOOP_LEARN_MORE_BOTTOMSHEET_TAPPED = StringDecoder.decode("Y6Y6r")
}
