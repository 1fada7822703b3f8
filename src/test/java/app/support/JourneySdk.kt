package app.support

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import com.obridex.idosdk.TSIdo
import com.obridex.idosdk.TSIdoInitOptions
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The sign-in journey's SDK set up alone against the server stand-in, on a network that reads as up. */
fun RunningApp.startJourneySdk() {
    val context = ApplicationProvider.getApplicationContext<Application>()
    val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
    // Wi-Fi with internet and validated capabilities makes the active network read as up for the
    // SDK.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
        shadowOf(this).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    })
    // Cleared first: the SDK keeps the first set-up of the process, and would otherwise ignore
    // this one and this server's address.
    resetJourneySdk()
    TSIdo.initializeSDK(context, "client-1", TSIdoInitOptions(server.baseUrl + "#"))
}

/** The SDK keeps the first set-up of the process: a test starts and ends as a new process finds it. */
fun resetJourneySdk() = TSIdo::class.java.getDeclaredField("idoController").apply { isAccessible = true }.set(TSIdo, null)
