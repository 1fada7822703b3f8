package app.settings

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.mobile.core.data.storage.migration.biometric.BiometricPreferencesStoreImpl
import com.app.mobile.shared.result.providers.EnvironmentSwitcher
import com.app.mobile.shared.result.providers.TextCipher
import com.mobile.app.config.EnvironmentHosts
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

@RunWith(AndroidJUnit4::class)
class EnvironmentSettingsImplTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val switched = mutableListOf<String>()

    /**
     * Each instance writes to its own preferences file in the app's files directory.
     */
    private val store = BiometricPreferencesStoreImpl(
        context,
        PreferenceDataStoreFactory.create { File(context.filesDir, "environment-test.preferences_pb") },
        object : TextCipher {
            // Reversing is its own inverse, so decrypt undoes encrypt and the stored values read
            // back as they were written.
            override fun encrypt(textToEncrypt: String) = textToEncrypt.reversed()
            override fun decrypt(textToDecrypt: String) = textToDecrypt.reversed()
        }
    )

    /**
     * Records every host handed to the switcher, so the tests can check which reads and writes
     * switched.
     */
    private val settings = EnvironmentSettingsImpl(store, object : EnvironmentSwitcher {
        override fun setCurrentEnvironment(host: String) {
            switched += host
        }
    })

    @Test
    fun withNothingStoredTheProductionHostsAreUsed() = runBlocking {
        assertEquals(EnvironmentHosts.Environment.PROD.host, settings.getCurrentEnvironment())
        // Only the general host reaches the switcher; reading the Mosaic host switches nothing.
        assertEquals(EnvironmentHosts.MosaicEnvironment.PROD.host, settings.getCurrentMosaicEnvironment())
        // Every read hands the host to the request switcher.
        assertEquals(listOf(EnvironmentHosts.Environment.PROD.host), switched)
    }

    @Test
    fun aChosenEnvironmentIsStoredReadBackAndSwitchedTo() = runBlocking {
        val dev = EnvironmentHosts.Environment.DEV10.host

        settings.setCurrentEnvironment(dev)

        assertEquals(listOf(dev), switched)
        assertEquals(dev, settings.getCurrentEnvironment())
    }

    @Test
    fun theMosaicEnvironmentIsStoredApartAndNotSwitchedTo() = runBlocking {
        val poc = EnvironmentHosts.MosaicEnvironment.POC.host

        settings.setCurrentMosaicEnvironment(poc)

        assertEquals(poc, settings.getCurrentMosaicEnvironment())
        assertEquals(EnvironmentHosts.Environment.PROD.host, settings.getCurrentEnvironment())
        // Only the general read switched; setting the Mosaic host did not.
        assertEquals(listOf(EnvironmentHosts.Environment.PROD.host), switched)
    }

    @Test
    fun clearingTheSettingsReturnsToProduction() = runBlocking {
        settings.setCurrentEnvironment(EnvironmentHosts.Environment.UAT2.host)
        // Cleared on the store itself, so the next read finds nothing and falls back to
        // production.
        store.clearEnvironmentSettings()

        assertEquals(EnvironmentHosts.Environment.PROD.host, settings.getCurrentEnvironment())
    }
}
