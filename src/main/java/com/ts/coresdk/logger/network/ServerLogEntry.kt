package com.ts.coresdk.logger.network

/** Log entry that we send to server. */
data class ServerLogEntry(
    val severity: Int,
    val text: String,
    val category: String,
    val className: String,
    val methodName: String)
