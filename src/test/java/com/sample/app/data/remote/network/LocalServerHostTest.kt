package com.sample.app.data.remote.network

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.mobile.core.data.storage.migration.biometric.BiometricPreferencesStoreImpl
import app.settings.EnvironmentSettingsImpl
import backend.BackendServer
import com.app.mobile.shared.result.providers.TextCipher
import com.example.app.common.events.BackgroundEventHandler
import com.example.app.core.result.monitoring.NetworkStatusProvider
import com.example.app.main.BillingModels
import com.store.app.data.barcode.BarcodeApiService
import com.store.app.data.barcode.BarcodeRepositoryImpl
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusHolder
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.File

/**
 * The host setting: the environment the app stores decides where its requests go, scheme and port
 * included, so a run or a test can point the app at the server replacement on this machine.
 */
@RunWith(AndroidJUnit4::class)
class LocalServerHostTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = BackendServer.start(requireSession = false)

    private val store = BiometricPreferencesStoreImpl(
        context,
        PreferenceDataStoreFactory.create { File(context.filesDir, "host-setting-test.preferences_pb") },
        object : TextCipher {
            override fun encrypt(textToEncrypt: String) = textToEncrypt
            override fun decrypt(textToDecrypt: String) = textToDecrypt
        }
    )

    /** The repository as the app builds it: its Retrofit starts from the production base URL. */
    private val barcodeRepository = BarcodeRepositoryImpl(
        Retrofit.Builder()
            .baseUrl(BillingModels.Environment.PROD.host)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(CustomConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CallAdapterProvider.create())
            .client(OkHttpClient.Builder().addInterceptor(HostHeaderInterceptor).build())
            .build()
            .create(BarcodeApiService::class.java),
        context,
        object : NetworkStatusProvider {
            override fun isConnected() = true
        },
        RecordingAnalytics(),
        MaintenanceStatusHolder,
        object : BackgroundEventHandler {
            override fun listenForInactiveTimeout() = emptyFlow<BackgroundEventHandler.AppBackgroundEvent>()
            override fun startAppActivityTimeoutTimer() = Unit
            override fun resetTimeoutTimer() = Unit
            override fun stopTimeoutTimer() = Unit
        }
    )

    @After
    fun tearDown() {
        HostHeaderInterceptor.setCurrentEnvironment("")
        server.stop()
    }

    @Test
    fun theStoredEnvironmentReceivesTheRequests() = runBlocking {
        EnvironmentSettingsImpl(store, HostHeaderInterceptor).setCurrentEnvironment(server.baseUrl)

        val result = barcodeRepository.lookupItem("0123456789")

        assertTrue(result is ApiResult.ApiSuccess)
        assertTrue(result.dataOrNull!!.isNotEmpty())
    }

    @Test
    fun aNewStartReadsTheStoredEnvironmentBack() = runBlocking {
        EnvironmentSettingsImpl(store, HostHeaderInterceptor).setCurrentEnvironment(server.baseUrl)
        // A new process starts with no environment on the request switcher.
        HostHeaderInterceptor.setCurrentEnvironment("")

        assertEquals(server.baseUrl, EnvironmentSettingsImpl(store, HostHeaderInterceptor).getCurrentEnvironment())

        assertTrue(barcodeRepository.lookupItem("42") is ApiResult.ApiSuccess)
    }
}
