package app.support

import app.misc.repository.MiscRepository
import app.settings.EnvironmentSettings
import com.app.mobile.shared.result.providers.QualtricsBridge
import runtime.strings.StringDecoder

class SupportLinksImpl(
    private val miscRepository: MiscRepository,
    private val environmentRepository: EnvironmentSettings,
    private val qualtricsProvider: QualtricsBridge,
) : SupportLinks {
    /**
     * Returns the decoded value directly rather than a companion constant.
     */
    override fun getSendFeedbackUrl(): String = StringDecoder.decode("Y0iV")

    // Falls back to the plain URL when no SSO link could be obtained.
    override suspend fun getFillOutAFormUrl() =
        "${environmentRepository.getCurrentEnvironmentWithMemberSubdomain()}${StringDecoder.decode("Y0im")}".let {
            val ssoLinkResult = miscRepository.getSsoLink(it)
            // A failed lookup or a successful one with null data both fall back to the unsigned
            // URL, so this never throws on lookup failure.
            if (ssoLinkResult.isSuccess) ssoLinkResult.dataOrNull ?: it else it
        }

    override fun getSupportEmail(): String = StringDecoder.decode("Y0ii")

    override fun getSupportEmailWithUriPrefix(): String = StringDecoder.decode("Y0iu")

    override fun getSupportPhoneNumber(): String = StringDecoder.decode("Y0iB")

    override fun getSupportPhoneNumberWithUriPrefix(): String = StringDecoder.decode("Y0in")

    override suspend fun trackQualtricsSurvey(screenName: String) {
        // The view event is sent before evaluation so the current screen counts toward the survey
        // rules.
        qualtricsProvider.sendViewEvent(screenName)
        qualtricsProvider.evaluateProject { surveys ->
            // Displays the survey for every evaluated result that passed
            surveys.forEach { (_, surveyFound) ->
                if (surveyFound.passed()) {
                    qualtricsProvider.displayQualtricsSurvey()
                }
            }
        }
    }

    companion object {
        /** The URI prefix string used for navigating to email addresses. */
        private val EMAIL_URI_PREFIX = StringDecoder.decode("Y0i0")

        /** The URL to send feedback (reports, questions, and comments) to. */
        @JvmField
        val SEND_FEEDBACK_QUALTRICS_URL = StringDecoder.decode("Y0io")

        /**
         * The SSO endpoint that is appended to the member subdomain environment to build the
         * URL for filling out a form.
         */
        @JvmField
        val FILL_OUT_A_FORM_SSO_ENDPOINT = StringDecoder.decode("Y0iY")

        /** The support email address. */
        private val SUPPORT_EMAIL_ADDRESS = StringDecoder.decode("Y0i6")
    }
}
