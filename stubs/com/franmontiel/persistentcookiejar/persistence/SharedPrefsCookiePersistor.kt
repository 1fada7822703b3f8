// Stand-in for PersistentCookieJar's SharedPreferences persistor: each persistent cookie is kept
// under its name, domain and path as the URL it came from and its Set-Cookie text.
package com.franmontiel.persistentcookiejar.persistence

import android.content.SharedPreferences
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class SharedPrefsCookiePersistor(private val sharedPreferences: SharedPreferences) {

    /**
     * Reads only this stub's text format; the library's serialized entries are skipped.
     */
    fun loadAll(): List<Cookie> = sharedPreferences.all.values.mapNotNull { stored ->
        val (url, setCookie) = (stored as? String)?.split('\n', limit = 2)?.takeIf { it.size == 2 }
            ?: return@mapNotNull null
        url.toHttpUrlOrNull()?.let { Cookie.parse(it, setCookie) }
    }

    fun saveAll(cookies: Collection<Cookie>) {
        val editor = sharedPreferences.edit()
        cookies.forEach { cookie ->
            val scheme = if (cookie.secure) "https" else "http"
            editor.putString(key(cookie), "$scheme://${cookie.domain}${cookie.path}\n$cookie")
        }
        editor.commit()
    }

    fun removeAll(cookies: Collection<Cookie>) {
        val editor = sharedPreferences.edit()
        cookies.forEach { editor.remove(key(it)) }
        editor.commit()
    }

    fun clear() {
        sharedPreferences.edit().clear().commit()
    }

    private fun key(cookie: Cookie) = "${cookie.name}|${cookie.domain}|${cookie.path}"
}
