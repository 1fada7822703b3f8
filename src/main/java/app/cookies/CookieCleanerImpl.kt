/*
 * Removes cookie entries from the encrypted cookie store by matching each key's ending, ignoring
 * case, against decoded strings. Both methods switch to the injected dispatcher and walk all
 * stored entries. Each matching entry is removed with a blocking commit, and the key is logged
 * with the commit result.
 */
package app.cookies

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import runtime.strings.StringDecoder
import timber.log.Timber

/*
 * Class to clean up cookies
 */
class CookieCleanerImpl(
    val context: Context,
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : CookieCleaner {

    /**
     * Resolved lazily, so the shared store and its master key are created only on the first clear.
     */
    private val cookiesPreferencesManager: EncryptedCookieStore by lazy { EncryptedCookieStore.getInstance(context) }
    /**
     * Clear authentication cookies
     */
    override suspend fun clearAuthCookies() = withContext(dispatcher) {
        cookiesPreferencesManager.cookieSharedPreferences.all.forEach { entry ->
            if (entry.key.endsWith(StringDecoder.decode("YYqN"), true).not()) {
                val result = cookiesPreferencesManager.removePref(entry.key)
                Timber.i(StringDecoder.decode("YYqM") + entry.key + StringDecoder.decode("YYqm") + result)
            }
        }
    }

    /**
     * Clear Device Token cookie
     */
    override suspend fun clearDeviceTokenCookie() = withContext(dispatcher) {
        cookiesPreferencesManager.cookieSharedPreferences.all.forEach { entry ->
            if (entry.key.endsWith(StringDecoder.decode("YYqu"), true)) {
                val result = cookiesPreferencesManager.removePref(entry.key)
                Timber.i(StringDecoder.decode("YYqB") + entry.key + StringDecoder.decode("YYqn") + result)
            }
        }
    }
}
