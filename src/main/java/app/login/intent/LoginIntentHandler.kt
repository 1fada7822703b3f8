/*
 * Reads login data handed to the app. It tests whether intent text starts with a fixed SSO prefix,
 * splits such text on '=' into a TokenRequest, and moves a push message from a Bundle into
 * CibaData. Subclasses only decide, through shouldUseMockData, whether mock data replaces the
 * intent data.
 */
package app.login.intent

import android.os.Bundle
import com.app.auth.login.result.model.state.CibaData
import app.mobile.client.data.api.auth.TokenRequest
import runtime.strings.StringDecoder
import org.koin.core.Koin

abstract class LoginIntentHandler {

    companion object {
        private val INTENT_BEGINNING_FOR_SSO_LOGIN = StringDecoder.decode("Y0Y0")
    }

    /**
     * Determines during login whether the sso login data from the intent
     * needs to be replaced with mock data.
     *
     * @param intentData - the data needed for sso login, in string form
     * @param koin - the dependency injector
     *
     * @return true if mock data should be used instead of the intent data. Otherwise, return false.
     */
    abstract fun shouldUseMockData(
        intentData: String?,
        koin: Koin,
    ): Boolean

    /**
     * Text with fewer than three '='-separated parts yields a TokenRequest built entirely from
     * fixed values. Otherwise the second part becomes the token, with a fixed suffix added when
     * there are exactly four parts. The entity is the fourth part only when there are four parts
     * and the third contains a set marker; otherwise it is the third part. Example: "x=y=z" takes
     * its token from "y" and its entity from "z".
     */
    fun getLoginTokenFromIntent(intentData: String): TokenRequest {
        val values = intentData.split('=')
        if (values.size < 3) return TokenRequest(
            StringDecoder.decode("Y0YF"),
            StringDecoder.decode("Y0Y5"),
            StringDecoder.decode("Y0YN"),
            StringDecoder.decode("Y0Yo"),
            StringDecoder.decode("Y0Y6"),
        )

        val resourceId = if (values.size == 4) {
            values[1] + StringDecoder.decode("Y0YM")
        } else {
            values[1]
        }.replace(StringDecoder.decode("Y0Ym"), StringDecoder.decode("Y0YV"))
            .replace(StringDecoder.decode("Y0Yi"), StringDecoder.decode("Y0Yu"))
        val description = if (values[2].contains(StringDecoder.decode("Y0YB")) && values.size == 4) values[3] else values[2]
        return TokenRequest(
            token = resourceId,
            entity = description,
            platform = StringDecoder.decode("Y0Yn"),
            osVersion = StringDecoder.decode("Y0Yp"),
            appVersion = StringDecoder.decode("Y0YP"),
        )
    }

    /**
     * Null data returns false; otherwise only the leading text is compared.
     */
    fun isIntentForSsoLogin(intentData: String?): Boolean {
        intentData?.let {
            return it.startsWith(StringDecoder.decode("Y0Yk"))
        }
        return false
    }

    /**
     * Null extras return null. The full-message key is checked first and wins when both keys are
     * present, flagged true; the other key alone is flagged false. Both cases store the text under
     * the same map key, and a missing string becomes the text "null" through toString.
     */
    fun isIntentForMosaicPushNotification(extras: Bundle?) : CibaData? {
        var cibaData: CibaData? = null
        extras?.let {
            val bundleKey = StringDecoder.decode("Y0Yy")
            val fullMessageBundleKey = StringDecoder.decode("Y0Y8")
            if (extras.keySet().contains(fullMessageBundleKey)) {
                val fullMsg = extras.getString(fullMessageBundleKey)
                cibaData = CibaData(mapOf(bundleKey to fullMsg.toString()), true)
            } else if (extras.keySet().contains(bundleKey)) {
                val fullMsg = extras.getString(bundleKey)
                cibaData = CibaData(mapOf(bundleKey to fullMsg.toString()), false)
            }
        }
        return cibaData
    }
}
