package app.device.support

import android.content.Context
import app.main.AccountTypes
import com.app.mobile.shared.result.providers.QualtricsBridge
import app.chat.feedback.InterceptProjectCallback as biXVh2
import app.chat.feedback.czk2k8
import app.chat.feedback.InterceptCallback as iu4C31
import app.chat.feedback.FeedbackSdk as kEyGV9
import runtime.strings.StringDecoder

class QualtricsSurveyService(private val context: Context) :
    QualtricsBridge {

    /**
     * Set only inside the init callback, so calls made before it fires each start their own
     * initialization.
     */
    private var isQualtricsInitialized = false

    /**
     * Runs the action immediately once initialized, otherwise only after the init callback fires.
     */
    private fun runWhenInitialized(action: () -> Unit) {
        if (!isQualtricsInitialized) {
            initializeSdk { action() }
        } else {
            action()
        }
    }

    private fun initializeSdk(callback: czk2k8) {
        if (!isQualtricsInitialized) {
            kEyGV9.instance().initializeProject(
                StringDecoder.decode("Y0d0t"),
                StringDecoder.decode("Y0dYZ"),
                StringDecoder.decode("Y0dY0"),
                context,
                czk2k8 { map ->
                    isQualtricsInitialized = true
                    // The flag is set before the caller runs, so the action may itself call other
                    // methods without re-initializing.
                    callback.run(map)
                }
            )
        }
    }

    override suspend fun evaluateProject(callback: biXVh2) {
        runWhenInitialized {
            kEyGV9.instance().evaluateProject(callback)
        }
    }

    override suspend fun evaluateIntercept(callback: iu4C31) {
        runWhenInitialized {
            kEyGV9.instance().evaluateIntercept(
                StringDecoder.decode("Y0d0s"),
                callback
            )
        }
    }

    override fun displayIntercept(interceptId: String) {
        runWhenInitialized {
            kEyGV9.instance().displayIntercept(context, interceptId)
        }
    }

    /**
     * Does not wait for initialization and is sent straight to the SDK instance.
     */
    override fun sendViewEvent(screenName: String) {
        kEyGV9.instance().registerViewVisit(screenName)
        kEyGV9.instance().properties.setString(
            AccountTypes.QualtricsPropertyKey.QUALTRICS_VIEW.key,
            screenName
        )
    }

    override fun qualtricsInitialize() {
        runWhenInitialized {
            // Nothing to run; this only triggers initialization
        }
    }

    override fun displayQualtricsSurvey() {
        runWhenInitialized {
            kEyGV9.instance().display(context)
        }
    }

    override fun hideQualtricsState() {
        // Also skips initialization.
        kEyGV9.instance().hide()
    }

    override fun sendMemberId(memberId: String) {
        kEyGV9.instance().properties.setString(
            AccountTypes.QualtricsPropertyKey.QUALTRICS_MEMBER_ID.key,
            memberId
        )
    }
}
