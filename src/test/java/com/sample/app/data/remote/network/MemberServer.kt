package com.sample.app.data.remote.network

import backend.BackendServer
import com.example.app.main.BillingModels
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.lang.reflect.Proxy

/**
 * The app's Retrofit set-up (production base URL, the host switcher on the client) with the
 * environment setting pointed at the server replacement, as a run on this machine is.
 */
fun BackendServer.appRetrofit(): Retrofit {
    HostHeaderInterceptor.setCurrentEnvironment(baseUrl)
    return Retrofit.Builder()
        .baseUrl(BillingModels.Environment.PROD.host)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(CustomConverterFactory())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CallAdapterProvider.create())
        .client(OkHttpClient.Builder().addInterceptor(HostHeaderInterceptor).build())
        .build()
}

/**
 * A collaborator the tested path does not reach, or reaches only through the [answers] given by
 * method name: any other call fails the test.
 */
inline fun <reified T> collaborator(vararg answers: Pair<String, (Array<out Any?>) -> Any?>): T {
    val byName = answers.toMap()
    return Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
        when (method.name) {
            in byName -> byName.getValue(method.name)(args ?: emptyArray())
            "toString" -> T::class.java.simpleName
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args?.get(0)
            else -> throw AssertionError("${T::class.java.simpleName}.${method.name} is not on this path")
        }
    } as T
}
