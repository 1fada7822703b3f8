package app.support

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import com.example.app.common.events.BackgroundEventHandler
import com.example.app.core.result.monitoring.NetworkStatusProvider
import com.sample.app.data.remote.network.CallAdapterProvider
import com.sample.app.data.remote.network.CustomConverterFactory
import kotlinx.coroutines.flow.emptyFlow
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/** The member-server stand-in on a free loopback port, with the app's Retrofit setup pointed at it. */
class TestBackend {
    val server: BackendServer = BackendServer.start(requireSession = false)
    val context: Context = ApplicationProvider.getApplicationContext()
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(server.baseUrl)
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(CustomConverterFactory())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CallAdapterProvider.create())
        .build()
    val online = object : NetworkStatusProvider {
        override fun isConnected() = true
    }
    val backgroundEvents = object : BackgroundEventHandler {
        override fun listenForInactiveTimeout() = emptyFlow<BackgroundEventHandler.AppBackgroundEvent>()
        override fun startAppActivityTimeoutTimer() = Unit
        override fun resetTimeoutTimer() = Unit
        override fun stopTimeoutTimer() = Unit
    }

    fun maintenance(on: Boolean) = server.store.db.addProperty("maintenance", on)
}
