package com.obridex.identityverification.logic.imagedetction.imp.networking.manager

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import com.obridex.identityverification.api.TSIDVInitializerManager
import com.ts.coresdk.ITSModuleInfo
import com.ts.coresdk.TSNetworkManager

/**
 * Creates the module's API service instances, attaching common device and app headers.
 */
internal object TSIDVNetworkManager {
    private const val TS_PLATFORM = "ts-platform"
    private const val TS_DEVICE_MODEL = "ts-device-model"
    private const val TS_CLIENT_ID = "ts-client-id"
    private const val TS_DEVICE_ID = "ts-device-id"
    private const val TS_APP_VERSION = "ts-app-version"
    private const val TS_SDK_VERSION = "ts-sdk-version"
    private const val TS_ANDROID_PLATFORM = "android"

    //these headers are pre-generated so that they can be calculated once and only once
    private val additionalHeaders = mutableMapOf(TS_PLATFORM to TS_ANDROID_PLATFORM,
                                                 TS_DEVICE_MODEL to Build.MODEL.toString(),
                                                 TS_CLIENT_ID to TSIDVInitializerManager.clientID)

    /**
     * Returns the same mutable map each time; callers must not edit it.
     */
    private fun collectHeaders(
        context: Context,
        moduleInfoCoreImp: ITSModuleInfo,
    ): Map<String, String> {

        // This is the shared map itself, not a copy, so every key set below persists for all later
        // calls and is visible to services already created with it.
        val headers = additionalHeaders

        // Looked up only while the key is absent; a null versionName leaves it absent, so the
        // lookup is retried on the next call.
        if (!headers.containsKey(TS_APP_VERSION)) {
            val packageManager = context.packageManager
            packageManager.getPackageInfoCompat(context.packageName,
                                                0).versionName?.let { version ->
                headers[TS_APP_VERSION] = version
            }
        }

        // A null ANDROID_ID is skipped the same way and retried on the next call rather than
        // stored.
        if (!headers.containsKey(TS_DEVICE_ID)) {
            Settings.Secure.getString(context.contentResolver,
                                      Settings.Secure.ANDROID_ID)?.let { id ->
                headers[TS_DEVICE_ID] = id
            }
        }

        // Written on every call, unlike the two keys above, so the latest module info always wins.
        headers[TS_SDK_VERSION] = moduleInfoCoreImp.version()

        return headers
    }

    @Suppress("DEPRECATION")
    private fun PackageManager.getPackageInfoCompat(
        packageName: String,
        flags: Int = 0,
    ): PackageInfo =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 added the PackageInfoFlags overload; the int overload is deprecated there but
            // still needed below it.
            this.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
        } else {
            this.getPackageInfo(packageName, flags)
        }

    /**
     * Generates an instance of an API Interface used to make the API calls.
     *
     * @param context [Context] used to read the app version and device id.
     * @param moduleInfoCoreImp [ITSModuleInfo] passed to the core network manager and used for the SDK version header.
     * @param baseUrl [String] The base url for the API.
     * @param forbiddenUrls [List] of URLs that should not be hit by this module.
     * @param service [Class] Class that implements the API to be consumed.
     * @param retryable [Boolean] Should API call be retried if they fail?
     * @return [T] An instance of your API Interface
     */
    fun <T> create(
        context: Context,
        moduleInfoCoreImp: ITSModuleInfo,
        baseUrl: String,
        forbiddenUrls: List<String>?,
        service: Class<T>,
        retryable: Boolean = false,
    ): T? = TSNetworkManager.create(context,
                                   moduleInfoCoreImp,
                                   baseUrl,
                                   forbiddenUrls,
                                   service,
                                   false,
                                   collectHeaders(context,
                                                  moduleInfoCoreImp),
                                   retryable)
}
