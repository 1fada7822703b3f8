package app.support

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.chat.feedback.InterceptCallback
import app.chat.feedback.InterceptProjectCallback
import app.chat.feedback.SurveyResult
import app.misc.repository.MiscRepositoryImpl
import app.mobile.core.data.storage.migration.biometric.BiometricPreferencesStoreImpl
import app.settings.EnvironmentSettingsImpl
import com.app.mobile.shared.result.providers.EnvironmentSwitcher
import com.app.mobile.shared.result.providers.QualtricsBridge
import com.app.mobile.shared.result.providers.TextCipher
import com.mobile.app.repository.misc.MiscApiService
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusHolder
import ixvora.n739h8.nZDmA2.tifpY4.errors.RecordingAnalytics
import ixvora.n739h8.nZDmA2.tifpY4.profile.MemberDefinedIndividualApi
import ixvora.n739h8.nZDmA2.tifpY4.sso.SsoApiService
import ixvora.n739h8.nZDmA2.tifpY4.sso.SsoLinkRepository
import ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.session.MiscStoreImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import runtime.strings.StringDecoder
import java.io.File
import com.mobile.app.repository.misc.MiscRepositoryImpl as MiscServiceImpl

/** Support links: the form page opened through a single-sign-on shortcut, and the survey check. */
@RunWith(AndroidJUnit4::class)
class SupportLinksImplTest {
    private val backend = TestBackend()
    private val environment = EnvironmentSettingsImpl(
        BiometricPreferencesStoreImpl(
            backend.context,
            PreferenceDataStoreFactory.create { File(backend.context.filesDir, "support-links-test.preferences_pb") },
            object : TextCipher {
                override fun encrypt(textToEncrypt: String) = textToEncrypt
                override fun decrypt(textToDecrypt: String) = textToDecrypt
            }
        ),
        object : EnvironmentSwitcher {
            override fun setCurrentEnvironment(host: String) = Unit
        }
    )
    private val misc = MiscRepositoryImpl(
        MiscServiceImpl(
            backend.retrofit.create(MiscApiService::class.java), backend.context, backend.online, RecordingAnalytics(),
            MaintenanceStatusHolder, backend.backgroundEvents
        ),
        backend.retrofit.create(MemberDefinedIndividualApi::class.java),
        SsoLinkRepository(
            backend.retrofit.create(SsoApiService::class.java), backend.context, backend.online, RecordingAnalytics(),
            MaintenanceStatusHolder, backend.backgroundEvents
        ),
        MiscStoreImpl()
    )
    private val survey = RecordingSurvey()
    private val links = SupportLinksImpl(misc, environment, survey)

    @After
    fun stop() = runBlocking {
        backend.server.stop()
        MaintenanceStatusHolder.emitServersAreUnderMaintenance(false)
    }

    private suspend fun formPage() = environment.getCurrentEnvironmentWithMemberSubdomain() + StringDecoder.decode("Y0im")

    @Test
    fun formIsOpenedThroughAShortcutToTheMemberSitesFormPage() = runBlocking {
        val url = links.getFillOutAFormUrl()

        val shortcut = backend.server.baseUrl + "SignOn/Shortcut/"
        assertTrue(url, url.startsWith(shortcut))
        val token = backend.server.store.obj("ssoShortcuts").keySet().single()
        assertTrue(url.removePrefix(shortcut).startsWith(token))
        assertEquals(formPage(), backend.server.store.obj("ssoShortcuts").get(token).asString)
    }

    @Test
    fun withoutAShortcutThePlainFormPageIsOpened() = runBlocking {
        backend.maintenance(true)

        assertEquals(formPage(), links.getFillOutAFormUrl())
    }

    @Test
    fun screenIsReportedBeforeEvaluationAndEachPassedSurveyIsShown() = runBlocking {
        survey.results = mapOf("SI_1" to SurveyResult(true), "SI_2" to SurveyResult(false), "SI_3" to SurveyResult(true))

        links.trackQualtricsSurvey("Portfolio")

        assertEquals(listOf("view Portfolio", "evaluate", "display", "display"), survey.calls)
    }

    /** Survey bridge that hands back the given evaluation and keeps the calls. */
    class RecordingSurvey : QualtricsBridge {
        var results: Map<String, SurveyResult> = emptyMap()
        val calls = mutableListOf<String>()

        override fun qualtricsInitialize() = Unit
        override fun displayIntercept(interceptId: String) = Unit
        override suspend fun evaluateIntercept(callback: InterceptCallback) = Unit
        override suspend fun evaluateProject(callback: InterceptProjectCallback) {
            calls += "evaluate"
            callback.run(results)
        }
        override fun hideQualtricsState() = Unit
        override fun sendViewEvent(screenName: String) { calls += "view $screenName" }
        override fun sendMemberId(memberId: String) = Unit
        override fun displayQualtricsSurvey() { calls += "display" }
    }
}
