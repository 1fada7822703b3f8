/*
 * Immutable log record holding severity, caller location, text, origin and time. TSLogDao builds
 * new instances with ciphered fields instead of changing this one, and the getters expose the
 * private constructor properties.
 */
package com.ts.coresdk.logger.db

import com.ts.coresdk.db.TSBaseEntity

internal data class TSLogEntity(
    private val severity: Int, //Error, Info, Verbose, Debug or Warning
    private val className: String,
    private val methodName: String,
    private val text: String,
    private val packageName: String,
    private val subSystemName: String,
    private val timestamp: Long
): TSBaseEntity() {

    /**
     * LoggerFacade writes 1 for debug, 2 verbose, 3 info, 4 warning and 5 error.
     */
    fun getSeverity() = severity

    fun getClassName() = className

    fun getMethodName() = methodName

    fun getText() = text

    fun getPackageName() = packageName

    fun getSubSystemName() = subSystemName

    fun getTimestamp() = timestamp
}
