/*
 * Answers whether the device is online by reading the active network from the system connectivity
 * service and checking its transports, and a missing network or missing capabilities both yield
 * false.
 */
package app.device.support

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.example.app.core.result.monitoring.NetworkStatusProvider as NetworkStatus
import runtime.strings.StringDecoder

class ConnectivityNetworkStatus(
    private val context: Context
) : NetworkStatus {
    override fun isConnected(): Boolean {
        val connectivityManager = context.getSystemService(StringDecoder.decode("Y0d6V")) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        // Only these four transports count, so a network carrying any other transport, such as
        // Bluetooth, reports false.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }
}
