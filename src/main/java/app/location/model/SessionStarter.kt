package app.location.model

import android.content.Context
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.crypto.session.CryptoSession
import com.ts.coresdk.crypto.session.TSCryptoSessionCallback
import com.ts.coresdk.crypto.session.TSCryptoSessionError

/**
 * Base of the journey server providers: sends a payload to the journey server, either in clear or
 * inside a crypto session that is first negotiated with the server's key exchange.
 */
abstract class SessionStarter<PAYLOAD>(
    open val context: Context,
    open val serverUrl: String,
    open val appId: String,
    open val resourceUri: String?
) {

    interface SessionCallback {
        fun onFailure(status: Int?, error: String?)

        /**
         * The response text, and the crypto session it was sent in (null when sent in clear).
         */
        fun onSuccess2(response: String?, session: CryptoSession?)
    }

    abstract fun internalSendDataToServer(
        payload: PAYLOAD,
        callback: SessionCallback?,
        moduleInfo: ITSModuleInfo,
        cryptoSession: CryptoSession?
    )

    /**
     * With isCryptoSession, a new crypto session is started first and the payload is sent in it.
     */
    open fun sendDataToServer(
        payload: PAYLOAD,
        callback: SessionCallback?,
        moduleInfo: ITSModuleInfo,
        isCryptoSession: Boolean,
        cryptoSession: CryptoSession? = null
    ) {
        // With isCryptoSession, any given cryptoSession is ignored and a new session is started.
        // That session sends no extra headers.
        if (isCryptoSession) {
            startCryptoSession(payload, emptyList(), callback, moduleInfo)
        } else {
            internalSendDataToServer(payload, callback, moduleInfo, cryptoSession)
        }
    }

    fun startCryptoSession(payload: PAYLOAD, headers: List<Any>, callback: SessionCallback?, moduleInfo: ITSModuleInfo) {
        // A new session is made on every call; none is kept between sends.
        val session = CryptoSession()
        session.startCryptoSession(
            context, serverUrl, appId, resourceUri, moduleInfo, headers,
            object : TSCryptoSessionCallback<String> {
                override fun onSuccess(result: String) {
                    // The payload is sent only after the key exchange succeeds, together with the
                    // session just negotiated.
                    internalSendDataToServer(payload, callback, moduleInfo, session)
                }

                override fun onError(error: TSCryptoSessionError) {
                    // On a failed exchange nothing is sent. The callback gets a null status and
                    // the session error's message.
                    callback?.onFailure(null, error.errorMessage)
                }
            }
        )
    }
}
