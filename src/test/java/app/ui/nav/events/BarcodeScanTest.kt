/*
 * Tests for the barcode flow: a manual entry view model, a live-scan view model and the result
 * screen's BarcodeScanViewModel. The two views named ScanBarcodeViewModel are imported under
 * aliases to tell them apart. On submit, the manual entry sends NavigateNext. A result view model
 * created afterwards is polled with awaitState until its state holds the server's response. A live
 * scan of the wrong length is judged on the device, and its code and barcode are read back from
 * ScanBarcodeRepository.
 */
package app.ui.nav.events

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.main.AccountTypes.ErrorCode
import app.support.RunningApp
import app.support.awaitCount
import app.support.awaitState
import app.support.recordEffects
import app.ui.components.IconType
import com.example.app.repository.scanbarcode.ScanBarcodeRepository
import app.ui.disclaimer.composables.ProfileContract
import app.ui.terms.ScanBarcodeContract.ScanEffect
import app.ui.terms.ScanBarcodeContract.ScanEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import app.ui.disclaimer.composables.ScanBarcodeViewModel as LiveScanViewModel
import app.ui.terms.ScanBarcodeViewModel as ManualEntryViewModel

/** Scanning a product barcode for eligibility: manual entry, live scan and the result. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class BarcodeScanTest {
    @get:Rule
    val app = RunningApp()

    @Test
    fun aBarcodeTypedInIsLookedUpAndItsResultShown() {
        val entry = app.viewModel<ManualEntryViewModel>()
        val effects = entry.recordEffects()
        // A twelve-digit code is long enough to be valid.
        entry.setEvent(ScanEvent.BarcodeChanged("036000291452"))
        assertTrue(entry.viewState.value.isBarcodeValid)
        entry.setEvent(ScanEvent.SubmitClicked)
        // Submitting sends exactly one NavigateNext once the lookup has run.
        assertEquals(listOf(ScanEffect.NavigationEffect.NavigateNext), effects.awaitCount(1))

        // awaitState keeps reading the state until the predicate holds, then returns that state.
        // Here it waits for the moment the response is filled in.
        val result = app.viewModel<BarcodeScanViewModel>().awaitState { it.response != null }
        assertEquals(ErrorCode.ELIGIBLE_ITEM, result.response)
        assertEquals("036000291452", result.barcode)
        // An eligible item shows both the success notes and the barcode.
        assertTrue(result.shouldShowSuccessInfo && result.shouldShowBarcode)
    }

    @Test
    fun aFoundItemThatIsNotEligibleIsShownWithoutTheEligibilityNotes() {
        val entry = app.viewModel<ManualEntryViewModel>()
        val effects = entry.recordEffects()
        // The server knows this second barcode but reports the item as not eligible.
        entry.setEvent(ScanEvent.BarcodeChanged("012000001086"))
        entry.setEvent(ScanEvent.SubmitClicked)
        effects.awaitCount(1)
        val result = app.viewModel<BarcodeScanViewModel>().awaitState { it.response != null }
        assertEquals(ErrorCode.ITEM_FOUND_NOT_ELIGIBLE, result.response)
        // A found but ineligible item shows the BAN icon instead of the success notes.
        assertEquals(IconType.BAN, result.iconState)
        assertFalse(result.shouldShowSuccessInfo)
    }

    /** A lookup that fails (not as a service error) moves on and leaves the entry no longer loading. */
    @Test
    fun aFailedLookupMovesOnWithoutLeavingTheEntryLoading() {
        val entry = app.viewModel<ManualEntryViewModel>()
        val effects = entry.recordEffects()
        // Setting maintenance in the server's data makes the lookup fail outright, rather than
        // return a service error.
        app.server.store.db.addProperty("maintenance", true)
        entry.setEvent(ScanEvent.BarcodeChanged("036000291452"))
        entry.setEvent(ScanEvent.SubmitClicked)
        // Even when the lookup fails, the entry still moves on to the next screen.
        assertEquals(listOf(ScanEffect.NavigationEffect.NavigateNext), effects.awaitCount(1))
        // The test waits for loading to end, then checks that no service error is left showing.
        assertFalse(entry.awaitState { !it.isLoading }.showServiceError)
    }

    @Test
    fun theTypedBarcodeMustHaveTheLengthOfAProductCode() {
        val entry = app.viewModel<ManualEntryViewModel>()
        // Ten digits is below the accepted length. The next lines show that fourteen digits is
        // accepted.
        entry.setEvent(ScanEvent.BarcodeChanged("1234567890"))
        assertFalse(entry.viewState.value.isBarcodeValid)
        entry.setEvent(ScanEvent.BarcodeChanged("12345678901234"))
        assertTrue(entry.viewState.value.isBarcodeValid)
        // A fifteenth digit is not taken.
        entry.setEvent(ScanEvent.BarcodeChanged("123456789012345"))
        // The fifteen-digit change is ignored, so the previous fourteen digits stay in the state.
        assertEquals("12345678901234", entry.viewState.value.barcode)
    }

    @Test
    fun aScanOfTheWrongLengthIsAnInvalidScanWithoutAskingTheServer() {
        // The live-scan view model from the disclaimer package, used under the LiveScanViewModel
        // alias.
        val scan = app.viewModel<LiveScanViewModel>()
        val effects = scan.recordEffects()
        // The three-character scan is rejected on the device, and the view model still sends its
        // one navigation effect.
        scan.setEvent(ProfileContract.ProfileEvent.BarcodeEvent(true, "123"))
        assertEquals(listOf(ProfileContract.ProfileEffect.ProfileEffectType.NavigateLoginEffect), effects.awaitCount(1))

        // The repository keeps the rejection as INVALID_SCAN's code together with the raw barcode.
        // The result screen can show it without a server lookup.
        assertEquals(ErrorCode.INVALID_SCAN.code, app.get<ScanBarcodeRepository>().getBarcodeResponse()?.response)
        assertEquals("123", app.get<ScanBarcodeRepository>().getBarcodeResponse()?.barcode)
    }
}
