package app.support

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.MainApplication
import app.settings.EnvironmentSettings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import runtime.strings.StringDecoder

/** Support links from the app's graph: the form page opened through a single-sign-on shortcut. */
@RunWith(AndroidJUnit4::class)
@Config(application = MainApplication::class)
class SupportLinksImplTest {
    @get:Rule
    val app = RunningApp()
    private val links get() = app.get<SupportLinks>()

    /**
     * Built the same way the app builds the target, so the expected page follows the configured
     * host.
     */
    private suspend fun formPage() = app.get<EnvironmentSettings>().getCurrentEnvironmentWithMemberSubdomain() + StringDecoder.decode("Y0im")

    @Test
    fun formIsOpenedThroughAShortcutToTheMemberSitesFormPage() = runBlocking {
        val url = links.getFillOutAFormUrl()

        val shortcut = app.server.baseUrl + "SignOn/Shortcut/"
        assertTrue(url, url.startsWith(shortcut))
        // single() fails unless exactly one shortcut was created.
        val token = app.server.store.obj("ssoShortcuts").keySet().single()
        assertTrue(url.removePrefix(shortcut).startsWith(token))
        // The shortcut's stored target must be the form page itself.
        assertEquals(formPage(), app.server.store.obj("ssoShortcuts").get(token).asString)
    }

    @Test
    fun withoutAShortcutThePlainFormPageIsOpened() = runBlocking {
        // With maintenance set, the server refuses the shortcut call, and the link falls back to
        // the plain page.
        app.server.store.db.addProperty("maintenance", true)
        assertEquals(formPage(), links.getFillOutAFormUrl())
    }
}
