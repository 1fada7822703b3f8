/*
 * Loads the tax-statements view model and follows the whole path. The 1099 and 5498 lists and the
 * year list arrive, and picking the seeded year marks both forms as available. Asking for the 1099
 * then emits an effect that opens a file URI with no error shown. Finally, switching to monthly
 * statements makes the tax form unavailable.
 */
package app.ui.statements

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import runtime.strings.StringDecoder

/** Tax forms and statements: the seeded 2025 forms are listed and open as PDFs. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class TaxStatementsViewModelTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun theChosenYearsFormOpensAndMonthlyStatementsOfferNoForm() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The PDF folder's name comes from a hidden string (the stand-in decoder hands back its key), so
        // it lands beside the cache folder, outside FileProvider's cache root; a link inside the root
        // lets the real FileProvider share the written form.
        val folder = java.io.File(context.cacheDir.path + StringDecoder.decode("YYqX"))
        // Creating the link throws if the path already exists, so it is made once per test, before
        // the view model writes any form.
        java.nio.file.Files.createSymbolicLink(folder.toPath(), java.io.File(context.cacheDir, "pdf").apply { mkdirs() }.toPath())
        val vm = app.viewModel<TaxStatementsViewModel>()
        val effects = vm.recordEffects()
        // Waits for all three lists and the end of loading together, so the year selection works
        // on a complete state.
        val loaded = vm.awaitState { it.taxForms1099.isNotEmpty() && it.taxForms5498.isNotEmpty() && it.availableYears.isNotEmpty() && !it.isLoading }
        assertTrue(loaded.availableYears.contains("2025"))

        vm.setEvent(ScreenContract.ScreenEvent.YearSelected("2025"))
        val year = vm.awaitState { it.selectedYear == "2025" && it.isTaxFormAvailable }
        assertTrue(year.doesSelectedYearHave1099Form && year.doesSelectedYearHave5498Form)

        vm.setEvent(ScreenContract.ScreenEvent.Download1099Clicked)
        // Only the effect's type is checked; the URI it carries depends on where the linked folder
        // resolves.
        assertTrue(effects.awaitCount(1)[0] is ScreenContract.ScreenEffect.ScreenEffectType.OpenUriEffect)
        assertFalse(vm.viewState.value.showError)

        vm.setEvent(ScreenContract.ScreenEvent.StatementTypeSelected(ScreenContract.StatementType.MONTHLY))
        val monthly = vm.awaitState { it.isMonthlyStatement }
        assertFalse(monthly.isTaxFormAvailable)
    }
}
