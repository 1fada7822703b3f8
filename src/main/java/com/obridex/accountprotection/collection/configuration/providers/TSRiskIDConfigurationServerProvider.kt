/*
 * Fetches the remote risk configuration with one call to the "conf" endpoint and returns the
 * parsed TSRiskIDConfigurationModel, or null on any failure. A Retrofit service is built through
 * TSNetworkManager against TSRuntimeParamsManager.baseUrl. It is then called with the device's
 * ANDROID_ID as a header, and with tenant, package, SDK level, platform, model and manufacturer as
 * query parameters.
 */
package com.obridex.accountprotection.collection.configuration.providers

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.obridex.accountprotection.collection.configuration.providers.models.TSRiskIDConfigurationModel
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp
import com.obridex.accountprotection.userdetails.TSRuntimeParamsManager
import com.ts.coresdk.TSCall
import com.ts.coresdk.TSLog
import com.ts.coresdk.TSNetworkManager
import com.ts.coresdk.TSNetworkResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

object TSRiskIDConfigurationServerProvider {

    /**
     * This method will fetch the remote configuration from an endpoint
     */
    @JvmStatic
    fun fetchRiskIDConfiguration(
        context: Context,
        tenantId: String,
    ): TSRiskIDConfigurationModel? {
        try {
            // create is typed nullable; a null service skips the request and ends at the final
            // null return.
            val configApi: TSConfigApiService? = TSNetworkManager.create(
                context = context,
                tsModuleInfo = TSModuleInfoRiskIDImp,
                baseUrl = TSRuntimeParamsManager.baseUrl,
                serviceClass = TSConfigApiService::class.java,
            )
            TSLog.d(context, TSModuleInfoRiskIDImp, "@@@ fetch config from server")

            val androidId =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

            TSLog.d(context, TSModuleInfoRiskIDImp, "@@@ configApi is $configApi")

            val fetchConfigApi = configApi?.fetchConfig(
                androidId, tenantId, context.packageName,
                Build.VERSION.SDK_INT, "android",
                Build.MODEL, Build.MANUFACTURER
            )
            fetchConfigApi?.let {
                TSLog.d(context, TSModuleInfoRiskIDImp, "@@@ after creating fetchApi")

                // The result is a TSNetworkResponse; only its Success variant carries a body.
                val fetchConfig = it.execute()
                TSLog.d(context, TSModuleInfoRiskIDImp, "@@@ fetchConfig 1")

                val configModel = when (fetchConfig) {
                    is TSNetworkResponse.Success -> {
                        TSLog.d(context, TSModuleInfoRiskIDImp, "@@@ fetchConfig 2")

                        fetchConfig.body
                    }
                    else -> {
                        TSLog.d(context, TSModuleInfoRiskIDImp, "@@@ fetchConfig 3")
                        null
                    }
                }
                // The return inside let exits fetchRiskIDConfiguration itself; a Success with a
                // null body falls through to the log below and returns null.
                configModel?.let { return it }
            }
            TSLog.d(context, TSModuleInfoRiskIDImp, "@@@ fetchConfig 4")

        } catch (throwable: Throwable) {
            // Throwables without a message are swallowed without logging, and the method still
            // returns null.
            throwable.message?.let {
                TSLog.e(
                    context,
                    TSModuleInfoRiskIDImp,
                    it,
                    throwable
                )
            }
        }
        return null
    }

    /**
     * This interface defines which API is used for fetching remote configuration from the endpoint
     * In order to use it you should call TSNetworkManager.create() method with this interface class.
     */
    interface TSConfigApiService {
        @GET("conf")
        fun fetchConfig(
            @Header("Android_Id")
            androidId: String,
            @Query("clientId")
            tenantId: String?,
            @Query("package")
            packageName: String,
            @Query("build")
            sdkVersion: Int,
            @Query("type")
            deviceType: String?,
            @Query("model")
            deviceModel: String,
            @Query("manufacture")
            deviceManufacture: String,
        ):
                TSCall<TSRiskIDConfigurationModel>
    }


}
