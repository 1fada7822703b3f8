/*
 * Holds an escape identifier with nullable parameters of any type.
 */
package com.obridex.idosdk

internal data class Escape(

    val escape_id: String,
    val escape_params: Any?
)
