/*
 * Carries six strings that describe one linked bank account; every field defaults to the same
 * decoded value, so BankAccountInfo() has all six fields equal.
 */
package com.finance.app.accountlinking.result.model

import runtime.strings.StringDecoder

/**
 * Bank account info of a linked account.
 */
data class BankAccountInfo(
    val memberId: String = StringDecoder.decode("Y0DE"),
    val name: String = StringDecoder.decode("Y0DE"),
    val accountNumber: String = StringDecoder.decode("Y0DE"),
    val accountType: String = StringDecoder.decode("Y0DE"),
    val routingNumber: String = StringDecoder.decode("Y0DE"),
    val paymentAuthorizationId: String = StringDecoder.decode("Y0DE")
) {
    /**
     * Concatenates all six fields, including the account and routing numbers, between decoded
     * labels, so this text also appears inside AccountLinkingState's toString.
     */
    override fun toString(): String =
        StringDecoder.decode("Y0DT") + memberId +
                StringDecoder.decode("Y0DG") + name +
                StringDecoder.decode("Y0DC") + accountNumber +
                StringDecoder.decode("Y0Dl") + accountType +
                StringDecoder.decode("Y0DH") + routingNumber +
                StringDecoder.decode("Y0Dv") + paymentAuthorizationId +
                StringDecoder.decode("Y0DR")
}
