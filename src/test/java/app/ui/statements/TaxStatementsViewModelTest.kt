package app.ui.statements

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.support.ClaimsGraph
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import runtime.strings.StringDecoder

/** Tax forms and statements (job 47): the seeded 2025 forms are listed and open as PDFs. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class TaxStatementsViewModelTest {
    private val graph = ClaimsGraph()

    @Before
    fun main() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        graph.stop()
    }

    @Test
    fun theChosenYearsFormOpensAndMonthlyStatementsOfferNoForm() {
        val m = graph.member
        // The PDF folder's name comes from a hidden string (the stand-in decoder hands back its key), so
        // it lands beside the cache folder, outside FileProvider's cache root; a link inside the root
        // lets the real FileProvider share the written form.
        val folder = java.io.File(m.context.cacheDir.path + StringDecoder.decode("YYqX"))
        java.nio.file.Files.createSymbolicLink(folder.toPath(), java.io.File(m.context.cacheDir, "pdf").apply { mkdirs() }.toPath())
        val vm = TaxStatementsViewModel(m.help, graph.taxDocuments, m.contributionsData, m.misc, m.dates, RecordingAnalytics(), SavedStateHandle())
        val effects = vm.recordEffects()
        val loaded = vm.awaitState { it.taxForms1099.isNotEmpty() && it.taxForms5498.isNotEmpty() && it.availableYears.isNotEmpty() && !it.isLoading }
        assertTrue(loaded.availableYears.contains("2025"))

        vm.setEvent(ScreenContract.ScreenEvent.YearSelected("2025"))
        val year = vm.awaitState { it.selectedYear == "2025" && it.isTaxFormAvailable }
        assertTrue(year.doesSelectedYearHave1099Form && year.doesSelectedYearHave5498Form)

        vm.setEvent(ScreenContract.ScreenEvent.Download1099Clicked)
        assertTrue(effects.awaitCount(1)[0] is ScreenContract.ScreenEffect.ScreenEffectType.OpenUriEffect)
        assertFalse(vm.viewState.value.showError)

        vm.setEvent(ScreenContract.ScreenEvent.StatementTypeSelected(ScreenContract.StatementType.MONTHLY))
        val monthly = vm.awaitState { it.isMonthlyStatement }
        assertFalse(monthly.isTaxFormAvailable)
    }
}
