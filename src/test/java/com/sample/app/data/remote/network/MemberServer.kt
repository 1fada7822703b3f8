package com.sample.app.data.remote.network

import android.content.Context
import app.account.repository.ProfileRepositoryImpl
import app.state.profile2.CombinedMemberInfoHolder
import app.state.profile2.ProfileHolder
import backend.BackendServer
import com.example.app.main.BillingModels
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusHolder
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import ixvora.n739h8.nZDmA2.tifpY4.profile.MemberApi
import ixvora.n739h8.nZDmA2.tifpY4.profile.ProfileRepository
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

/** The member profile repository over this Retrofit, as the app builds it (the signed-in member's id comes from it). */
fun Retrofit.memberProfile(context: Context) = ProfileRepositoryImpl(
    ProfileRepository(create(MemberApi::class.java), context, onlineNetwork, RecordingAnalytics(), MaintenanceStatusHolder, idleBackgroundEvents),
    CombinedMemberInfoHolder(),
    ProfileHolder(),
    collaborator()
)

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
