package com.obridex.accountprotection.collection.datamanagement

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.auth.CollectionResult
import com.obridex.accountprotection.collection.configuration.providers.models.TSRiskIDConfigurationModel
import com.obridex.accountprotection.errors.TransmitSecurityAccountProtectionError
import config.RiskIdConfigManager
import config.answerDecodedServiceNames
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TSEventsManagerTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val config = RiskIdConfigManager.getInstance(app)

    init {
        app.answerDecodedServiceNames()
    }

    @After
    fun resetConfiguration() {
        config.configuration = null
        config.isStopped = false
    }

    private fun failureOf(manager: TSEventsManager, action: String): TransmitSecurityAccountProtectionError? {
        var failure: TransmitSecurityAccountProtectionError? = null
        manager.triggerActionEvent(action, null, object : TSEventsManager.ITSActionEventCallback {
            override fun onResponse(token: String?) {}
            override fun onFailed(error: TransmitSecurityAccountProtectionError) { failure = error }
        }, null, null, null)
        return failure
    }

    @Test
    fun actionsAreRefusedWithoutConfigurationWhenDisabledAndWhenNotSupported() {
        val manager = TSEventsManager(app)

        assertTrue(failureOf(manager, "login") is TransmitSecurityAccountProtectionError.InternalError)

        config.configuration = TSRiskIDConfigurationModel(sdkEnabled = false, actions = listOf("login"))
        assertTrue(failureOf(manager, "login") is TransmitSecurityAccountProtectionError.Disabled)

        config.configuration = TSRiskIDConfigurationModel(sdkEnabled = true, actions = listOf("login"))
        val unsupported = failureOf(manager, "transfer")
        assertTrue(unsupported is TransmitSecurityAccountProtectionError.NotSupportedActionError)
        assertTrue(unsupported!!.errorMessage.contains("transfer"))
    }

    @Test
    fun stoppedCollectionDropsCollectedData() {
        val manager = TSEventsManager(app)
        val result = CollectionResult().apply { items.add(JSONObject().put("type", "session")) }

        config.isStopped = true
        assertFalse(manager.triggerData(result))

        config.isStopped = false
        assertTrue(manager.triggerData(result))
    }
}
