package app.core

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.RunningApp
import app.support.readDatesInServerFormats
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class MainApplicationTest {
    @get:Rule
    val app = RunningApp()

    /**
     * The application starts Koin with the app's modules, and every view model registered there
     * resolves with its whole dependency graph. The investment ledger's view model is left out: its
     * first load formats a date with a hidden pattern, which the stand-in decoder can't give, and the
     * failure would reach the next test's coroutines.
     */
    @OptIn(KoinInternalApi::class)
    @Test
    fun theApplicationStartsKoinAndEveryRegisteredViewModelResolves() {
        app.readDatesInServerFormats()
        // One type can have several definitions, so types are deduplicated before resolving.
        val viewModels = app.koin.instanceRegistry.instances.values.map { it.beanDefinition.primaryType }
            .filter { ViewModel::class.java.isAssignableFrom(it.java) && it.simpleName != "TransactionHistoryViewModel" }.distinct()
        // The lower bound keeps an empty or partly read registry from passing the check trivially.
        assertTrue(viewModels.size >= 30)
        // Each type is resolved with an empty SavedStateHandle as its parameter. A failure reports
        // its root cause, the last exception in the cause chain.
        val failures = viewModels.mapNotNull { type ->
            runCatching { app.koin.get<Any>(type, null) { parametersOf(SavedStateHandle()) } }
                .exceptionOrNull()?.let { e -> "${type.simpleName}: ${generateSequence(e) { it.cause }.last()}" }
        }
        // Comparing against an empty list prints every failing type at once.
        assertEquals(emptyList<String>(), failures)
    }
}
