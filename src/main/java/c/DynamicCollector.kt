package c

import android.content.Context
import app.collection.CollectorsTask
import app.config.changes.ConfigChangeManager
import app.config.update.ConfigRepository
import app.devicedata.DeviceInfoCollector
import app.foreground.CollectTask
import app.location.model.CollectCallback
import collectables.Collectables
import collector.BaseCollector
import com.obridex.accountprotection.collection.configuration.providers.TSDevicePairKeyProvider
import com.obridex.accountprotection.collection.configuration.providers.models.TSRiskIDConfigurationModel
import com.obridex.accountprotection.collection.datamanagement.TSEventsManager
import config.RiskIdConfigManager
import devicedata.RootDetectionCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * The session data of the device: loads the remote configuration and the device key, then runs the
 * device collectors and reports their findings as one "session" event. A refresh sends it again,
 * which also renews the session token the server answers with.
 */
class DynamicCollector private constructor(context: Context) : ConfigChangeManager.ConfigChangeListener {

    /**
     * The singleton holds the application context, so no activity is kept alive by it.
     */
    val context: Context = context.applicationContext

    suspend fun runCollection() {
        // The configuration is applied and the key pair loaded before the session is collected, so
        // both are in place when it runs.
        refreshConfiguration()
        RiskIdConfigManager.getInstance(context).keyPair = TSDevicePairKeyProvider.loadDevicePairKey(context)
        collectSession()
        // The start-up location event, now that the configuration that allows it is loaded.
        sendLocationEvent()
    }

    /** Runs the collectors on the shared pool and reports when all are done (or after 6 s). */
    fun collectSession() {
        val callback = CollectCallback({ data ->
            TSEventsManager.getInstance(context)
                .triggerCollectable(BaseCollector.EventRecord("session", System.currentTimeMillis(), data))
        }, BaseCollector.CollectedEvent())
        // The session event's timestamp is taken when the collectors report, not when collection
        // starts.
        CollectTask(CollectorsTask(context, callback), arrayOf<BaseCollector>(DeviceInfoCollector(context), RootDetectionCollector(context))).run()
    }

    fun refresh() {
        // Launched in a new scope on the IO pool, so callers never wait for the collection.
        CoroutineScope(Dispatchers.IO).launch { collectSession() }
    }

    override fun onReset() {}

    /**
     * Any change request sends the session again, whichever collectables it names.
     */
    override fun onConfigurationChangeRequests(requestConfigurationChanges: ArrayList<Collectables.Collectable>) {
        refresh()
    }

    /** Applies the cached configuration, then the server's, as ConfigRepository emits them. */
    private suspend fun refreshConfiguration() {
        val repository = ConfigRepository(context)
        coroutineScope {
            // UNDISPATCHED starts the collector at once, so it is already collecting before
            // refreshConfig starts. Cancelling it after the refresh ends collection, and
            // coroutineScope waits for that.
            val job = launch(start = CoroutineStart.UNDISPATCHED) { repository.configFlow.collect { apply(it) } }
            repository.refreshConfig()
            job.cancel()
        }
    }

    private fun apply(model: TSRiskIDConfigurationModel) {
        val manager = RiskIdConfigManager.getInstance(context)
        val old = manager.configuration
        manager.configuration = model
        // Event reporting is told only when the buffer size or interval changed. With no earlier
        // configuration, old?.x is null and differs from any non-null value, so a first
        // configuration is passed on.
        if (old?.bufferSize != model.bufferSize || old?.bufferInterval != model.bufferInterval) {
            TSEventsManager.getInstance(context).onConfigurationChangeRequests(arrayListOf(Collectables.Collectable.EVENTS_REPORTING))
        }
    }

    companion object {
        @Volatile
        private var instance: DynamicCollector? = null

        @JvmStatic
        fun getInstance(context: Context): DynamicCollector =
            instance ?: synchronized(this) { instance ?: DynamicCollector(context).also { instance = it } }
    }
}
