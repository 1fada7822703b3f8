/*
 * Uploads stored log entities as one POST through a service built by TSNetworkManager. Each send
 * builds a seconds timestamp, JSON metadata and a hash-based signature over the request path, and
 * converts entries through ServerLogConverter. The single-entry overload routes through the list
 * overload. Outcomes are only logged, and a null service or any exception ends the send silently.
 */
package com.ts.coresdk.logger.network

import android.content.Context
import android.os.Build
import android.util.Base64
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.JsonStringConvertor
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSCallback
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSNetworkManager
import com.ts.coresdk.TSNetworkResponse
import com.ts.coresdk.controllers.TSDataSyncServer
import com.ts.coresdk.logger.db.TSLogEntity
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

internal class TSLogServerProvider(val context: Context) : TSDataSyncServer<TSLogEntity, Void> {
  interface TSLogApiService {
    /**
     * Placeholders are filled from the n, key-name, system and sub-system arguments, so the
     * resolved path must equal the signed logPath.
     */
    @POST("/log/v{n}/client/{key-name}/{system}/{sub-system}")
    fun sendLogs(
      @Header("X-TSEC-Metadata") metadata: String,
      @Header("X-TSEC-Timestamp") timestamp: Long,
      @Header("X-TSEC-Signature") signature: String,
      @Body body: ServerLogs,
      @Path("n") n: Int,
      @Path("key-name") key: String,
      @Path("system") system: String,
      @Path("sub-system") moduleName: String
    ): TSCall<Void>
  }


  private fun signRequest(
    logPath: String,
    key: String,
    timestamp: Long
  ): String {
    // Any exception yields an empty signature, and the upload still proceeds.
    return try {
      // Parts are joined without separators, e.g. path "/a", timestamp 1700 and key "k" hash the
      // text "/a1700k".
      val payload = "$logPath$timestamp$key"
      // Base64 encodes the 64-character hex text, not the 32 raw digest bytes, giving 88
      // characters.
      base64Encode(sha256Hex(payload))
    } catch (t: Throwable) {
      ""
    }
  }

  private fun sha256Hex(input: String): String {
    val bytes = input.toByteArray(Charsets.UTF_8)
    val digest = MessageDigest.getInstance("SHA-256").digest(bytes)
    // Each byte becomes two lowercase hex digits, and negative bytes print unsigned, e.g. -1 gives
    // "ff".
    return digest.fold("") { str, b -> str + "%02x".format(b) }
  }

  private fun base64Encode(value: String): String {
    // NO_WRAP keeps the result on one line, as header values cannot contain line breaks.
    val enc = Base64.encode(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    return String(enc, StandardCharsets.UTF_8)
  }

  override
  fun sendDataToServer(entry: TSLogEntity,
                crypto: Void?, moduleInfo: ITSModuleInfo) {
    sendDataToServer(listOf(entry), crypto, moduleInfo)
  }

  override fun sendDataToServer(entries: List<TSLogEntity>,
                           crypto: Void?,
                           moduleInfo: ITSModuleInfo) {
    // Exceptions from service creation, serialization or enqueueing are swallowed, so callers get
    // no failure signal.
    try {
      val logApiService = TSNetworkManager.create(context, moduleInfo,
        "https://telemetry.example", moduleInfo.endpointIgnoreList(context), TSLogServerProvider.TSLogApiService::class.java)

      if (logApiService != null) {
        // The same seconds value goes into the timestamp header and the signed payload.
        val timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        // Must match the path sendLogs resolves from n=2, "key1", "mobile" and the sub-system
        // below.
        val logPath = "/log/v2/client" + "/key1" + "/mobile" + "/${moduleInfo.subSystemName()}"

        val jsonMetaData = JsonStringConvertor.convertModelToJsonString(
            ServerLogsMetaData(context.packageName,moduleInfo.tenantID(), Build.VERSION.SDK_INT, "1.0.25",
              moduleInfo.version(),"android")
          )
        // A null JSON result sends an empty metadata header instead of aborting.
        val metadata = jsonMetaData ?: ""
        val signature = signRequest(logPath, "SIGNING_KEY_PLACEHOLDER" , timestamp)
        val serverLogs = ServerLogConverter.convertLogs(context, moduleInfo, entries)
        // The request is enqueued asynchronously, and both callbacks only log the response, so a
        // failed upload is not retried here.
        logApiService.sendLogs(metadata, timestamp, signature, ServerLogs(serverLogs), 2, "key1", "mobile", moduleInfo.subSystemName())
          .enqueue(object: TSCallback<Void> {
            override fun success(response: TSNetworkResponse<Void>) {
              TSLog.d(context, moduleInfo, response.toString())
            }

            override fun error(response: TSNetworkResponse<*>) {
              TSLog.e(context, moduleInfo, response.toString(), null)
            }
          })
      }
    } catch (t: Throwable) {
    }
  }

  companion object {
  }
}
