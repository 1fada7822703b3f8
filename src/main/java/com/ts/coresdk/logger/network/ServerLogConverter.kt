/*
 * Maps stored log entities one-to-one, in input order, into upload entries. Each entry copies
 * severity, text, class and method name, and gets the fixed category "all".
 */
package com.ts.coresdk.logger.network

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSLog
import com.ts.coresdk.logger.db.TSLogEntity

/**
 * Converts TSLogEntitys for the network upload format.
 *
 */
internal object ServerLogConverter {

  fun convertLogs(context: Context, moduleInfo: ITSModuleInfo,
                  logs: List<TSLogEntity>): List<ServerLogEntry> {
    val serverLogEntries = mutableListOf<ServerLogEntry>()
    // The whole input list is logged through its string form, and an empty list yields an empty
    // result.
    TSLog.d(context, moduleInfo, "convert db logs to server logs for  $logs")
    logs.forEach {
      serverLogEntries.add(
        ServerLogEntry(it.getSeverity(), it.getText(),
          "all",//category
          it.getClassName(),
          it.getMethodName()
        ))
    }
    return serverLogEntries
  }
}
