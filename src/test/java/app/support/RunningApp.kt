package app.support

import android.app.Application
import app.core.MainApplication
import android.content.pm.PackageManager
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.compose.runtime.CompositionLocal
import androidx.test.core.app.ApplicationProvider
import app.mobile.core.platform.events.RegistryImpl
import app.settings.EnvironmentSettings
import app.ui.contract.BaseViewModel
import backend.BackendServer
import com.google.firebase.provider.FirebaseInitProvider
import com.sample.app.data.remote.network.HostHeaderInterceptor
import com.ts.coresdk.crypto.TestKeyStoreProvider
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.compose.LocalKoinApplication
import org.koin.compose.LocalKoinScope
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app as the program starts it, for job tests. Use it on a Robolectric test whose application is the app's own:
 * ```
 * @RunWith(AndroidJUnit4::class)
 * @Config(application = MainApplication::class)
 * class XTest {
 *     @get:Rule val app = RunningApp()
 *     @Test fun x() { val vm = app.viewModel<XViewModel>(); app.server.store ...; vm.awaitState { ... } }
 * }
 * ```
 * - Robolectric creates app.core.MainApplication before the test, and its onCreate starts Koin with the app's own
 *   modules (app/di); [koin], [get] and [viewModel] resolve from that graph, so a test fails when the app's
 *   registration of what it uses is broken.
 * - The server stand-in ([server], stubs/backend) runs on a free loopback port, and the app's own host setting points
 *   at it: [EnvironmentSettings.setCurrentEnvironment] stores the host and hands it to HostHeaderInterceptor, which
 *   sends the app's requests there. The server answers without a signed-in session (`requireSession = false`, as the
 *   other tests run it), so a job needs no login first; pass `requireSession = true` to test what a signed-out call gets
 *   (sign in through the login job to get a session).
 * - Dispatchers.Main is an UnconfinedTestDispatcher during the test (view models' work starts at once, effects can be
 *   recorded with [recordEffects]); pass `testMain = false` to keep Robolectric's main looper (timers driven by
 *   `shadowOf(Looper.getMainLooper()).idleFor`).
 * - Only what the machine lacks is test-side: Robolectric has no Android key store (TestKeyStoreProvider), and the
 *   app's Tink cipher keeps its keyset under that key store ([MemoryTextCipher] stands in for it); it starts the
 *   manifest's content providers only when a resolver first asks for one, where Android starts them with the process,
 *   so FirebaseInitProvider (the FirebaseApp that the push service needs) is started here.
 * - Afterwards the test's view models are cleared, as leaving their screen clears them (their work is cancelled
 *   while the test's main dispatcher still runs it, so none of it lands on a later test: the app's DataStore runs a
 *   write's change in the writer's context, and a change parked on a dropped main looper would hold the app's one
 *   store file for good), the server and Koin stop, and the app's process-wide objects (host switcher, inactivity
 *   timer, maintenance status) are left as a new process finds them. The store file itself outlives the test.
 * - Compose: koin-compose keeps the Koin and root scope it first reads as defaults for the whole process; here they
 *   follow the Koin that runs, so koinViewModel() in a composition works after an earlier test's Koin has stopped.
 *
 * Everything is ready once the rule is constructed, so it may be used in the test's property initialisers.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class RunningApp(requireSession: Boolean = false, private val testMain: Boolean = true) : TestRule {
    /**
     * Read once, at construction; stopKoin at the test's end leaves it stale, so a rule instance
     * serves a single test.
     */
    val koin: Koin = GlobalContext.get()
    val server: BackendServer
    private val viewModels = ViewModelStore()

    /**
     * Order matters: the key store, Firebase and the cipher are in place before anything resolves
     * them. The host write comes last, because it needs the server's address and tears everything
     * down if it fails.
     */
    init {
        TestKeyStoreProvider.install()
        startProviders()
        MemoryTextCipher.install()
        server = BackendServer.start(requireSession = requireSession)
        followKoinInCompose()
        // Set before any viewModel() call, so viewModelScope work starts on the test dispatcher.
        if (testMain) Dispatchers.setMain(UnconfinedTestDispatcher())
        pointAppAtServer()
    }

    /**
     * Stores the server's address as the app's host setting. The wait is bounded and runs the main looper meanwhile:
     * the app's store writes run their change in the writer's context, so a write parked on the main looper holds
     * the store until the looper runs.
     */
    private fun pointAppAtServer() {
        // Started on IO rather than blocked on here: the write may continue on the main looper,
        // which only this thread can run.
        val write = CoroutineScope(Dispatchers.IO).async { get<EnvironmentSettings>().setCurrentEnvironment(server.baseUrl) }
        try {
            // eventually runs the main looper while it polls, and its check throws
            // IllegalStateException after thirty seconds.
            eventually("the app's host setting stored (the app's DataStore never finished the write)") { write.isCompleted }
        } catch (e: IllegalStateException) {
            // A constructor that throws gets no apply(), so the teardown must run here or Koin,
            // Main and the server stay up for the next test.
            write.cancel()
            stop()
            throw e
        }
        // The write has already finished; await rethrows any exception it ended with.
        runBlocking { write.await() }
    }

    /** koin-compose's composition locals default to the running Koin and its root scope, not to the first ones read. */
    private fun followKoinInCompose() {
        fun <T> CompositionLocal<T>.follow(current: () -> T) {
            // Private fields read by reflection; if the library renames them this throws
            // NoSuchFieldException.
            val holder = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }.get(this)
            // Swaps the cached lazy for one that calls current() on every read, so the default
            // tracks whichever Koin is running.
            holder.javaClass.getDeclaredField("current\$delegate").apply { isAccessible = true }.set(holder, object : Lazy<T> {
                override val value: T get() = current()
                override fun isInitialized() = true
            })
        }
        LocalKoinApplication.follow { GlobalContext.get() }
        LocalKoinScope.follow { GlobalContext.get().scopeRegistry.rootScope }
    }

    /** Keeps [viewModel] until the test ends, when it is cleared as a screen's view models are. */
    @PublishedApi
    internal fun <VM : ViewModel> kept(viewModel: VM): VM = viewModel.also { viewModels.put("vm${viewModels.keys().size}", it) }

    /** The Firebase set-up from the manifest (the other providers' set-up outlives a test's process in Robolectric). */
    private fun startProviders() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // providers is null when the manifest declares none, hence orEmpty.
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()
            .filter { it.name == FirebaseInitProvider::class.java.name }
            .forEach { Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create(it) }
    }

    /** An instance from the app's Koin graph. */
    inline fun <reified T : Any> get(): T = koin.get()

    /** The view model as koinViewModel() builds it: from the app's registration, with [handle] as its SavedStateHandle. */
    inline fun <reified VM : ViewModel> viewModel(handle: SavedStateHandle = SavedStateHandle()): VM =
        kept(koin.get { parametersOf(handle) })

    private fun stop() {
        // Cleared first, while Main is still the test dispatcher, so their cancelled work finishes
        // there.
        viewModels.clear()
        // Work the test left on the main looper runs now: Robolectric drops it at the test's end, and a
        // dropped dispatch of Compose's snapshot-apply loop would leave later compose tests never idle.
        shadowOf(Looper.getMainLooper()).idle()
        // Reset only after the looper has run, so work dispatched to the test Main is not
        // stranded.
        if (testMain) Dispatchers.resetMain()
        // Process-wide state goes back to a fresh process's: no inactivity timer, no maintenance,
        // no host.
        RegistryImpl.stopTimeoutTimer()
        runBlocking { MaintenanceStatusHolder.emitServersAreUnderMaintenance(false) }
        HostHeaderInterceptor.setCurrentEnvironment("")
        server.stop()
        // Waited for before stopKoin, since that work resolves from Koin.
        awaitAppStartWork()
        stopKoin()
    }

    /**
     * MainApplication builds Retrofit from Koin on a background thread at its start; in a short test that work can
     * still be pending here, and it would throw once Koin stops (reported in a later test as an uncaught exception).
     */
    private fun awaitAppStartWork() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Reflection on a private field of MainApplication; the field name must match.
        val scope = MainApplication::class.java.getDeclaredField("applicationScope").apply { isAccessible = true }.get(app) as CoroutineScope
        // Joins only the children present now, bounded at thirty seconds (withTimeout throws
        // TimeoutCancellationException).
        runBlocking { withTimeout(30_000) { scope.coroutineContext.job.children.forEach { it.join() } } }
    }

    /**
     * stop() runs even when the test fails, so its Koin, Main and server never leak into the next
     * test.
     */
    override fun apply(base: Statement, description: Description) = object : Statement() {
        override fun evaluate() {
            try {
                base.evaluate()
            } finally {
                stop()
            }
        }
    }
}

/** Waits, up to thirty seconds (a loaded machine is slow), for a state that the view model's server calls lead to. */
fun <S : app.ui.contract.UiState> BaseViewModel<*, S, *>.awaitState(until: (S) -> Boolean): S {
    val deadline = System.currentTimeMillis() + 30_000
    // The condition is checked before the deadline, so a state that already holds returns at once.
    while (!until(viewState.value)) {
        check(System.currentTimeMillis() < deadline) { "state never came: ${viewState.value}" }
        // Runs main-looper work so that results posted there reach viewState.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return viewState.value
}

/** The effects the view model sends from now on (the main dispatcher must be a test one). */
@OptIn(ExperimentalCoroutinesApi::class)
fun <F : app.ui.contract.UiEffect> BaseViewModel<*, *, F>.recordEffects(): MutableList<F> =
    CopyOnWriteArrayList<F>().also { list -> CoroutineScope(UnconfinedTestDispatcher()).launch { effect.collect { list += it } } }

/** Waits, up to thirty seconds, for the effects to reach the given count. */
fun <F> List<F>.awaitCount(count: Int): List<F> {
    val deadline = System.currentTimeMillis() + 30_000
    // Does not run the main looper; it relies on effects arriving through the test Main or from
    // other threads. It returns the same live list, which may still grow.
    while (size < count) {
        check(System.currentTimeMillis() < deadline) { "effects stopped at $this" }
        Thread.sleep(10)
    }
    return this
}

/** A card record of the server stand-in, by its card id. */
fun BackendServer.card(id: String) = store.need(store.arr("cards"), id, "CardId")

/** Runs the main looper (where view models launch) until [done] holds, up to thirty seconds, while the server answers on other threads. */
fun eventually(what: String, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (!done()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
