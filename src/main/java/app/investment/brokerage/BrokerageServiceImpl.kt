/*
 * Implements BrokerageService on top of the brokerage and misc repositories, environment settings,
 * a date helper and a Qualtrics bridge. A transfer first gets an anti-forgery token and hands it
 * with the request to the brokerage repository. The SSO link prefers the misc repository's answer
 * over a default built from the environment. The banner check records a first-appearance date for
 * each member and compares later days with it.
 */
package app.investment.brokerage

import app.brokerage.BrokerageRepository
import app.misc.repository.MiscRepository
import app.settings.EnvironmentSettings
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.QualtricsBridge
import app.core.data.remote.api.funds.model.FundTransferRequest
import runtime.strings.StringDecoder

class BrokerageServiceImpl(
    private val brokerageRepository: BrokerageRepository,
    private val timeRepository: DateHelper,
    private val qualtricsProvider: QualtricsBridge,
    private val environmentRepository: EnvironmentSettings,
    private val miscRepository: MiscRepository
) : BrokerageService {

    override suspend fun brokerageTransferFundsRequest(
        request: FundTransferRequest
    ): ApiResult<Unit> {
        // A transfer is never sent without a token. If none comes back, the token call's error is
        // returned as an ApiFailure, or a generic ApiError when that call has none.
        val tokenResult = miscRepository.getAntiForgeryToken()
        val token = tokenResult.dataOrNull
            ?: return ApiResult.ApiFailure(tokenResult.errorOrNull ?: ApiResult.ApiError())
        return brokerageRepository.brokerageTransferFundsRequest(token, request)
    }

    /**
     * Builds a default link from the current SSO environment plus a decoded suffix and passes it
     * to the misc repository. When that call yields no data, the default itself is returned.
     */
    override suspend fun getBrokerageSSOLink(): String {
        val linkSuffix = StringDecoder.decode("Y0Fi")
        val schwabSsoLinkDefault =
            "${environmentRepository.getCurrentEnvironmentForSso()}$linkSuffix"
        return miscRepository.getSsoLink(schwabSsoLinkDefault)
            .dataOrNull
            ?: schwabSsoLinkDefault
    }

    override fun getLearnMoreAboutBrokerageAccountsUrl(): String = StringDecoder.decode("Y0Fu")

    override fun getSchwabPackageAndUrl(): Pair<String, String> =
        Pair(StringDecoder.decode("Y0FB"), StringDecoder.decode("Y0Fn"))

    override suspend fun shouldShowBrokerageBanner(memberId: String): Boolean {
        val hasSetFirstBrokerageBannerAppearance =
            brokerageRepository.getBrokerageBannerFirstAppearanceDate(memberId).orEmpty()
        // No stored date means the banner is appearing for the first time, so today's date is
        // stored and true is returned. If today's date comes back null, an empty string is stored,
        // and the next check takes this branch again.
        return if (hasSetFirstBrokerageBannerAppearance.isEmpty()) {
            val firstAppearanceDate = timeRepository.getDateOfToday().orEmpty()
            brokerageRepository.setBrokerageBannerFirstAppearanceDate(
                memberId,
                firstAppearanceDate
            )
            true
        } else {
            val today = timeRepository.getLocalDateOfToday()
            // The stored string is parsed with a decoded pattern and moved 60 days ahead. For
            // example, stored on day 0, the cutoff is day 60: day 60 returns true and day 61
            // returns false.
            val firstAppearanceDate =
                timeRepository.getLocalDate(
                    hasSetFirstBrokerageBannerAppearance,
                    StringDecoder.decode("Y0FP"))
                    .plusDays(2 * 30L)
            val withinTwoMonthRange = today <= firstAppearanceDate
            withinTwoMonthRange
        }
    }

    override suspend fun fetchBrokerageAccounts() =
        brokerageRepository.fetchBrokerageDetails()

    /**
     * The view event is sent before the project is evaluated. The callback then displays the
     * survey once for each result that passed, so several passing results display it several
     * times.
     */
    override suspend fun trackQualtricsSurvey(screenName: String) {
        qualtricsProvider.sendViewEvent(screenName)
        qualtricsProvider.evaluateProject { map ->
            map!!.forEach { (_, result) ->
                if (result.passed()) qualtricsProvider.displayQualtricsSurvey()
            }
        }
    }

    companion object {
        private val LEARN_MORE_URL =
            StringDecoder.decode("Y0F0")
        private val SCHWAB_PACKAGE =
            StringDecoder.decode("Y0FY")
        private val SCHWAB_URL =
            StringDecoder.decode("Y0Fo")
    }
}
