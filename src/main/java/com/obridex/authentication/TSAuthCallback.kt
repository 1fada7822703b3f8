/*
 * Receives success values of type T and errors of type Y.
 */
package com.obridex.authentication

interface TSAuthCallback<in T, in Y> {
    fun success(result: T)
    fun error(error: Y)
}
