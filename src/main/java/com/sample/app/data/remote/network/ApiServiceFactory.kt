/*
 * Builds the Retrofit instance for the remote API on an OkHttp client that keeps cookies across
 * launches and sends every request through HostHeaderInterceptor. create calls okHttpClient and
 * plugs that client into a builder whose base URL is the production host, which the interceptor
 * can replace per request.
 */
package com.sample.app.data.remote.network

import android.content.Context
import com.example.app.main.BillingModels
import app.cookies.EncryptedCookieStore
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

object ApiServiceFactory {

    private fun okHttpClient(
        context: Context
    ): OkHttpClient {
        val sharedPreferences = EncryptedCookieStore.getInstance(context).cookieSharedPreferences
        // Cookies are cached in memory by SetCookieCache and persisted to the preferences from
        // EncryptedCookieStore, so clients built by separate create calls share stored cookies.
        val persistor = SharedPrefsCookiePersistor(sharedPreferences)
        val httpClient = OkHttpClient.Builder()
            .cookieJar(PersistentCookieJar(SetCookieCache(), persistor))
            .addInterceptor(HostHeaderInterceptor)
            .connectTimeout(45, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .writeTimeout(45, TimeUnit.SECONDS)
        return httpClient.build()
    }

    /**
     * Creating your new retrofit instance, with default type parsers attached, and some custom parsers.\
     * ### JSON parser
     * ```addConverterFactory(GsonConverterFactory.create())```\
     * ### Custom parser
     * ```addConverterFactory(CustomConverterFactory())```\
     * ### FLAT string parser
     * ```addConverterFactory(ScalarsConverterFactory.create())```\
     * ### The BASE url
     * ```baseUrl(BillingModels.Environment.PROD.host)```
     */
    fun create(context: Context): Retrofit {
        val httpClient = okHttpClient(context)

        // Retrofit asks converter factories in the order added: scalars take plain string and
        // primitive bodies first, then the custom factory, and Gson, which accepts any type, must
        // stay last.
        return Retrofit.Builder()
            .baseUrl(BillingModels.Environment.PROD.host)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(CustomConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CallAdapterProvider.create())
            .client(httpClient)
            .build()
    }
}
