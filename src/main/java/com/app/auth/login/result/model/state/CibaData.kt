/*
 * Pairs a string-to-string data map with a flag telling whether the flow is CIBA.
 */
package com.app.auth.login.result.model.state

data class CibaData(
    val data: Map<String, String>,
    val isCiba: Boolean
)
