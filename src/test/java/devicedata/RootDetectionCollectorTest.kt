package devicedata

import android.app.Application
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import collector.BaseCollector
import com.obridex.accountprotection.collection.configuration.providers.models.TSRiskIDConfigurationModel
import com.obridex.accountprotection.collection.configuration.providers.models.TSRiskIDConfigurationModel.RootDetectionSettings
import config.RiskIdConfigManager
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import runtime.strings.StringDecoder
import java.io.File

@RunWith(AndroidJUnit4::class)
class RootDetectionCollectorTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The key for the collector's group of findings. The same string is used to ignore the whole
     * group.
     */
    private val rootKey = StringDecoder.decode("YF5YE")

    /**
     * The config manager is one shared instance per app, so each test's configuration is reset to
     * keep it from leaking into the next.
     */
    @After
    fun resetConfiguration() {
        RiskIdConfigManager.getInstance(app).configuration = null
    }

    private fun collect(settings: RootDetectionSettings, ignored: List<String>? = null): BaseCollector.CollectedEvent {
        RiskIdConfigManager.getInstance(app).configuration =
            TSRiskIDConfigurationModel(rootDetectionSettings = settings, sdkDeviceDataCollectionIgnoreList = ignored)
        // collectAll has to return true even when the whole group is ignored. The event is
        // returned for the assertions.
        return BaseCollector.CollectedEvent().also { assertTrue(RootDetectionCollector(app).collectAll(it) {}) }
    }

    @Test
    fun installedRootAppsAndPresentSuPathsAreReported() {
        // Only this package is installed, so "com.example.absent" must not be reported.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.rootmanager" })
        // A real temporary file, so the path check finds it. The ".missing" path never exists.
        val su = File.createTempFile("su_", null).apply { deleteOnExit() }

        val findings = collect(RootDetectionSettings(
            rootAppsList = listOf("com.example.rootmanager", "com.example.absent"),
            suPathsList = listOf(su.path, su.path + ".missing")
        )).getJSONObject(rootKey)

        // Compared as JSON text, so both the content and the order have to match.
        assertEquals(JSONArray(listOf("com.example.rootmanager")).toString(), findings.getJSONArray(StringDecoder.decode("YF5Yw")).toString())
        assertEquals(JSONArray(listOf(su.path)).toString(), findings.getJSONArray(StringDecoder.decode("YF5YD")).toString())
    }

    @Test
    fun nothingIsRecordedWhenIgnoredOrWhenThePropertyCommandCannotRun() {
        val settings = RootDetectionSettings(
            suPathsList = listOf(File.createTempFile("su_", null).apply { deleteOnExit() }.path),
            dangerousPropertiesList = hashMapOf("ro.debuggable" to "1")
        )
        // Ignoring the group key drops the whole group.
        assertFalse(collect(settings, ignored = listOf(rootKey)).has(rootKey))

        // Ignoring one sub-key drops only that entry and keeps the group.
        val findings = collect(settings, ignored = listOf(StringDecoder.decode("YF5YD"))).getJSONObject(rootKey)
        assertFalse(findings.has(StringDecoder.decode("YF5YD")))
        // The property entry is expected to be absent as well, even though it is not ignored.
        assertFalse(findings.has(StringDecoder.decode("YF5YI")))
    }
}
