/*
 * Defines a closed set of five crypto failure kinds, each carrying an optional message and an
 * optional cause, so a when over RegularActionError can be exhaustive without an else branch.
 */
package com.obridex.authentication.crpto.erros

import a.CryptoError

/**
 * Subclasses redeclare both values as their own constructor properties, so data-class equality and
 * toString include them.
 */
sealed class RegularActionError(open val errorMsg: String?, open val t: Throwable?) : CryptoError {

    data class ApiNotSupported(
        override val errorMsg: String?,
        override val t: Throwable?
    ) : RegularActionError(errorMsg, t)

    data class InternalError(
        override val errorMsg: String?,
        override val t: Throwable?
    ) : RegularActionError(errorMsg, t)

    data class LoadKeyFailed(
        override val errorMsg: String?,
        override val t: Throwable?
    ) : RegularActionError(errorMsg, t)

    data class GenerateKeyFailed(
        override val errorMsg: String?,
        override val t: Throwable?
    ) : RegularActionError(errorMsg, t)

    data class Error(
        override val errorMsg: String?,
        override val t: Throwable?
    ) : RegularActionError(errorMsg, t)

}
