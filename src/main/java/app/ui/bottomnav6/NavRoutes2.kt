/*
 * Holds named route values for screens, each obtained by running StringDecoder.decode on an
 * encoded literal rather than being written as plain text. All fields belong to a singleton
 * object, so decoding happens once, when the object is first accessed, and every later read
 * returns the stored result. The @JvmField markers let Java code read the same values directly as
 * static fields without getters. Because each value comes from a function call, none of them is a
 * compile-time constant.
 */
package app.ui.bottomnav6

import runtime.strings.StringDecoder

/**
 * Router paths for screens.
 */
object NavRoutes2 {

    /**
     * Fields are initialized top to bottom in a single pass, so if decode throws for any literal,
     * initialization of the whole object fails and no route in it can be read.
     */
    @JvmField val ACCOUNT_ACTIVITY = StringDecoder.decode("YoNnf")
    @JvmField val AGREEMENT = StringDecoder.decode("YoNnH")
    @JvmField val ADVISOR_CASH_ALLOCATION = StringDecoder.decode("YoNnw")
    @JvmField val ADD_LINKED_ACCOUNT = StringDecoder.decode("YoNnE")
    @JvmField val ADVISOR_ENROLLMENT_FINISH_SETUP = StringDecoder.decode("YoNnq")
    @JvmField val ADVISOR_ENROLLMENT_INTRO_SERVICE_LEVEL = StringDecoder.decode("YoNn3")
    @JvmField val ADVISOR_ENROLLMENT_OVERVIEW = StringDecoder.decode("YoNnD")
    @JvmField val ADVISOR_ENROLLMENT_REVIEW_AND_FINISH = StringDecoder.decode("YoNnI")
    @JvmField val ADVISOR_ENROLLMENT_SERVICE_LEVEL = StringDecoder.decode("YoNnc")
    @JvmField val ADVISOR_MARKET_OUTLOOK = StringDecoder.decode("YoNnT")
    @JvmField val ADVISOR_SELECT_RISK_PROFILE = StringDecoder.decode("YoNnG")
    @JvmField val ADVISOR_SELECT_STRATEGY = StringDecoder.decode("YoNnC")
    @JvmField val ADVISOR_WORK_FOR_GOVERNMENT = StringDecoder.decode("YoNnl")
    @JvmField val ATTACH_NEW_DOCUMENT = StringDecoder.decode("YoNnv")
    @JvmField val AUTO_REBALANCE = StringDecoder.decode("YoNnz")
    @JvmField val AVAILABLE_FUNDS = StringDecoder.decode("YoNna")
    @JvmField val AVAILABLE_TO_INVEST = StringDecoder.decode("YoNn4")
    @JvmField val AUTO_INVESTING = StringDecoder.decode("YoNnR")
    @JvmField val BROKERAGE_DISCLOSURES = StringDecoder.decode("YoNnJ")
    @JvmField val BROKERAGE_TRANSFER_FUNDS = StringDecoder.decode("YoNnK")
    @JvmField val CASH_REPLENISH = StringDecoder.decode("YoNne")
    @JvmField val DOCUMENT_DETAILS_SCREEN = StringDecoder.decode("YoNnj")
    @JvmField val DOCUMENT_VIEWER = StringDecoder.decode("YoNnh")
    @JvmField val DOCUMENTS_ENTER_DETAILS = StringDecoder.decode("YoNng")
    @JvmField val ENTER_TRADE_AMOUNT = StringDecoder.decode("YoNn2")
    @JvmField val ENROLLMENT_OVERVIEW = StringDecoder.decode("YoNnS")
    @JvmField val EXPENSES_DETAILS = StringDecoder.decode("YoNnd")
    @JvmField val EXPENSES_FILTER = StringDecoder.decode("YoNns")
    @JvmField val EXPENSES_LINK_PAYMENT = StringDecoder.decode("YoNnt")
    @JvmField val EXPENSES_NEW_EXPENSE = StringDecoder.decode("YoNpZ")
    @JvmField val EXPENSES_PAY = StringDecoder.decode("YoNp0")
    @JvmField val EXPENSES_SELECT = StringDecoder.decode("YoNpY")
    /**
     * These values are not const, so they cannot be used as annotation arguments, and callers read
     * the stored field rather than an inlined copy.
     */
    @JvmField val FILTER_RESULTS = StringDecoder.decode("YoNpo")
    @JvmField val FUND_TRANSACTION_HISTORY = StringDecoder.decode("YoNp6")
    @JvmField val GENERIC_ACTIVITY_DETAILS = StringDecoder.decode("YoNpF")
    @JvmField val INVESTMENT_ENROLLMENT_INTRO = StringDecoder.decode("YoNp5")
    @JvmField val INVESTMENT_OPTIONS = StringDecoder.decode("YoNpN")
    @JvmField val INVEST_ON_YOUR_OWN = StringDecoder.decode("YoNpM")
    @JvmField val MARKETING_CTA_PROMPT = StringDecoder.decode("YoNpm")
    @JvmField val MONTHLY_FEE = StringDecoder.decode("YoNpV")
    @JvmField val NEW_FUND_LINEUPS = StringDecoder.decode("YoNpi")
    /**
     * Each field holds exactly what decode returned for its literal, and nothing here checks that
     * two routes decode to different values.
     */
    @JvmField val PORTFOLIO = StringDecoder.decode("YoNpu")
    @JvmField val PORTFOLIO_STRATEGY = StringDecoder.decode("YoNpB")
    @JvmField val REVIEW_FUND_LINEUPS = StringDecoder.decode("YoNpn")
    @JvmField val REVIEW_TRADES = StringDecoder.decode("YoNpp")
    @JvmField val SELECT_DOCUMENTS = StringDecoder.decode("YoNpP")
    @JvmField val SERVICE_LEVEL = StringDecoder.decode("YoNpy")
    @JvmField val SETUP_CUSTODIAL_AGREEMENT = StringDecoder.decode("YoNpk")
    @JvmField val SETUP_SUMMARY = StringDecoder.decode("YoNp7")
    @JvmField val SET_TARGETS = StringDecoder.decode("YoNpr")
    @JvmField val SETUP_CASH_REPLENISH = StringDecoder.decode("YoNp8")
    @JvmField val SETUP_SET_TARGETS = StringDecoder.decode("YoNpQ")
    @JvmField val TRADE = StringDecoder.decode("YoNpW")
    @JvmField val TRADE_INDIVIDUAL_FUNDS = StringDecoder.decode("YoNpx")
    /**
     * A new route needs its own field given a literal that the decoder accepts, or initialization
     * fails for every route in this object.
     */
    @JvmField val TRANSACTION_DETAILS = StringDecoder.decode("YoNpO")
}
