/*
 * Wraps the feedback SDK singleton so that survey calls first make sure the project is
 * initialized. Calls that need this go through runWhenInitialized, which either runs the action at
 * once or starts initialization and runs the action from the completion callback. The initialized
 * flag is the only mutable state. View events, member IDs and hide skip that check and call the
 * SDK directly.
 */
package app.device.support

import android.content.Context
import app.main.AccountTypes
import com.app.mobile.shared.result.providers.QualtricsBridge
import app.chat.feedback.InterceptProjectCallback
import app.chat.feedback.InitializeProjectCallback
import app.chat.feedback.InterceptCallback
import app.chat.feedback.FeedbackSdk
import runtime.strings.StringDecoder

class QualtricsSurveyService(private val context: Context) :
    QualtricsBridge {

    /**
     * Set only inside the SDK's initialize callback, so it stays false until initialization
     * completes, and every call made before then starts another initialization request.
     */
    private var isQualtricsInitialized = false

    private fun runWhenInitialized(action: () -> Unit) {
        if (!isQualtricsInitialized) {
            // The action waits until the SDK reports completion, so if initialization never calls
            // back, the action never runs.
            initializeSdk { action() }
        } else {
            action()
        }
    }

    private fun initializeSdk(callback: InitializeProjectCallback) {
        if (!isQualtricsInitialized) {
            FeedbackSdk.instance().initializeProject(
                StringDecoder.decode("Y0d0t"),
                StringDecoder.decode("Y0dYZ"),
                StringDecoder.decode("Y0dY0"),
                context,
                InitializeProjectCallback { map ->
                    isQualtricsInitialized = true
                    callback.run(map)
                }
            )
        }
    }

    /**
     * Returns once the action is run or handed to initialization, and the suspend modifier does
     * not make it wait for initialization to finish.
     */
    override suspend fun evaluateProject(callback: InterceptProjectCallback) {
        runWhenInitialized {
            FeedbackSdk.instance().evaluateProject(callback)
        }
    }

    override suspend fun evaluateIntercept(callback: InterceptCallback) {
        runWhenInitialized {
            FeedbackSdk.instance().evaluateIntercept(
                StringDecoder.decode("Y0d0s"),
                callback
            )
        }
    }

    override fun displayIntercept(interceptId: String) {
        runWhenInitialized {
            FeedbackSdk.instance().displayIntercept(context, interceptId)
        }
    }

    override fun sendViewEvent(screenName: String) {
        FeedbackSdk.instance().registerViewVisit(screenName)
        FeedbackSdk.instance().properties.setString(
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
            FeedbackSdk.instance().display(context)
        }
    }

    override fun hideQualtricsState() {
        FeedbackSdk.instance().hide()
    }

    override fun sendMemberId(memberId: String) {
        FeedbackSdk.instance().properties.setString(
            AccountTypes.QualtricsPropertyKey.QUALTRICS_MEMBER_ID.key,
            memberId
        )
    }
}
