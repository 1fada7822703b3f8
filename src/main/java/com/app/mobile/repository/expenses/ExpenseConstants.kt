/*
 * Holds one constant, PRIVATE, whose text StringDecoder produces at runtime.
 */
package com.app.mobile.repository.expenses

import runtime.strings.StringDecoder

object ExpenseConstants {
    val PRIVATE = StringDecoder.decode("YYiF")
}
