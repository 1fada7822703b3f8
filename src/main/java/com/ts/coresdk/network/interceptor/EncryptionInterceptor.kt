/*
 * Encrypts each outgoing JSON request body through a CryptoSession and decrypts the matching
 * response body before OkHttp returns it. intercept runs encryptRequest, sends the rewritten
 * request down the chain, then passes the reply to decryptResponse. Both steps leave traffic
 * untouched when the session is null. The request body must be a JSON object with a "headers"
 * array and a "data" object, and the session receives these two parts separately. Any failure
 * along the way is logged and rethrown as an IOException, so OkHttp reports it as a call failure.
 */
package com.ts.coresdk.network.interceptor

import android.content.Context
import com.google.gson.Gson
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSLog
import com.ts.coresdk.crypto.session.CryptoSession
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONObject

internal class EncryptionInterceptor(
    private val context: Context,
    private val moduleInfo: ITSModuleInfo,
    private val cryptoSession: CryptoSession?
) : Interceptor {

    private fun encryptRequest(originalRequest: Request): Request {
        if (cryptoSession == null) {
            TSLog.d(context, moduleInfo, "CryptoSession is null, proceed without de")
            return originalRequest
        }

        // The body is copied into an in-memory buffer and read back as UTF-8 text for parsing; the
        // original body is replaced further down.
        val requestBody = originalRequest.body
        val buffer = Buffer()
        requestBody?.writeTo(buffer)
        val jsonString = buffer.readUtf8()

        val jsonObject: JSONObject = try {
            JSONObject(jsonString)
        } catch (e: Exception) {
            TSLog.e(context, moduleInfo, "Failed to parse original JSON", e)
            throw e
        }

        // Extract headers and data
        val headersArray = jsonObject.getJSONArray("headers")
        // Missing keys throw JSONException, which intercept rewraps as an IOException. Each header
        // entry is stringified, so a body of {"headers":["a","b"],"data":{"x":1}} gives the
        // session the list [a, b] and the text {"x":1}.
        val headersList = List(headersArray.length()) { i -> headersArray[i].toString() }
        val dataObject = jsonObject.getJSONObject("data")
        val dataString = dataObject.toString()

        // Encrypt the data
        val encryptedRequest = cryptoSession.encryptRequest(headersList, dataString)
        // A serialization failure is treated as a missing result
        val serializedRequest = try {
            Gson().toJson(encryptedRequest)
        } catch (e: Throwable) {
            null
        }
        TSLog.d(context, moduleInfo, "Encrypted request: $serializedRequest")
        val encryptedData = serializedRequest
            ?: run {
                TSLog.e(
                    context,
                    moduleInfo,
                    "Failed to encrypt request"
                )
                throw IOException("Failed to encrypt request")
            }

        // Create secure request body
        val newRequestBody = encryptedData.toRequestBody("application/json".toMediaTypeOrNull())

        // Build final request
        return originalRequest.newBuilder()
            .method(originalRequest.method, newRequestBody)
            .build()
    }

    private fun decryptResponse(response: Response): Response {
        cryptoSession ?: return response // No session, no decryption

        val responseBody = response.body ?: throw IOException("Response body is null")

        val mediaType = responseBody.contentType()
        // string() reads the whole body at once; the plaintext keeps the original content type,
        // and newBuilder keeps the status and headers.
        val decryptedString = cryptoSession.decryptResponse(responseBody.string())

        val newResponseBody = decryptedString.toResponseBody(mediaType)
        return response.newBuilder()
            .body(newResponseBody)
            .build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            if(cryptoSession == null){
                TSLog.d(context, moduleInfo, "CryptoSession is null!!!!!!!!")
            }
            val secureRequest = encryptRequest(chain.request())
            // Proceed with the secure request
            val response = chain.proceed(secureRequest)
            decryptResponse(response)
        } catch (e: Throwable) {
            // Log the error appropriately
            TSLog.e(context, moduleInfo, "Failed to intercept request", e)
            // Wrap any failure as an IOException for OkHttp
            throw IOException(e)
        }
    }
}
