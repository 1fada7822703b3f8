/*
 * Exception that names the parameters found missing at initialization.
 */
package com.obridex.idosdk.exceptions

class TSIdoInitializeException(private val missingParameters: List<String>): Exception() {

    /**
     * Only toString shows the list; message stays null because Exception() gets no argument.
     */
    override fun toString(): String = "The following parameters are missing: $missingParameters"
}
