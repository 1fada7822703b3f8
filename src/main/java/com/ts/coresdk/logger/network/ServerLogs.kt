/*
 * Wraps the converted upload entries as the JSON request body.
 */
package com.ts.coresdk.logger.network

data class ServerLogs(val logEntries: List<ServerLogEntry>)
