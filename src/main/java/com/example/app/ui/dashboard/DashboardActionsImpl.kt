/*
 * Implements the dashboard operations by delegating to account, settings, login, marketing,
 * feature-flag and survey services. Investment eligibility combines account types with a product
 * feature. The changelog check compares the current version name with the stored last-seen
 * version, and setLastSeenAppVersionToCurrent reuses that check to decide whether to overwrite the
 * stored version. The marketing prompt depends on acknowledgement, a remote flag and a yearly
 * interval.
 */
package com.example.app.ui.dashboard

import app.account.service.AccountService
import ixvora.n739h8.nZDmA2.hFsRY6.login.LoginRepository
import app.misc.repository.MiscRepository
import app.settings.AppVersionProvider
import app.settings.MarketingPromptStorage
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.mobile.shared.result.providers.MarketplaceController
import com.app.mobile.shared.result.providers.QualtricsBridge
import app.main.AccountTypes
import java.util.concurrent.TimeUnit

class DashboardActionsImpl(
    private val accountsRepository: AccountService,
    private val appRepository: AppVersionProvider,
    private val miscRepository: MiscRepository,
    private val loginRepository: LoginRepository,
    private val marketingRepository: MarketingPromptStorage,
    private val qualtricsProvider: QualtricsBridge,
    private val launchDarklyProvider: MarketplaceController
) : DashboardActions {

    /**
     * checks "2.1.2" vs "2.0.3"
     * */
    private fun isVersionNewer(currentVersion: String, previousVersion: String): Boolean {
        // Splits both strings on dots and compares segments left to right, returning true at the
        // first position where the current segment is larger. For "2.1.2" vs "2.0.3", index 0 ties
        // and index 1 gives 1 > 0, so the result is true. A segment that is not an integer makes
        // toInt throw NumberFormatException.
        val current = currentVersion.split('.')
        val previous = previousVersion.split('.')
        val minSize = minOf(current.size, previous.size)
        var equal = true
        repeat(minSize) { index ->
            when {
                current[index].toInt() > previous[index].toInt() -> {
                    return true
                }
                current[index] == previous[index] -> {
                }
                else -> {
                    equal = false
                }
            }
        }
        // When every shared segment matched, a longer current version counts as newer: "2.1.0" vs
        // "2.1" returns true, while "2.1" vs "2.1.0" returns false.
        if (equal && (current.size > previous.size)) {
            return true
        }
        return false
    }

    override suspend fun canInvest(): Boolean {
        // Either the HSA or the MSA type qualifies, and a null account list makes both checks
        // false.
        val hasHsaOrMsaAccount =
            accountsRepository.getAccounts()?.accounts?.find { it.accountType == AccountTypes.AccountType2.HSA.value || it.accountType == AccountTypes.AccountType2.MSA.value } != null

        val hasInvestmentAccount =
            accountsRepository.getAccounts()?.accounts?.find { it.accountType == AccountTypes.AccountType2.INVESTMENT.value } != null
        val allowInvestments =
            miscRepository.getCombinedFeatures().dataOrNull?.productFeatures?.allowInvestments
                ?: false
        // Holding both kinds of account is enough on its own. Holding only one also needs
        // allowInvestments, which falls back to false when the features call returns no data.
        return (hasHsaOrMsaAccount &&
                hasInvestmentAccount) ||
                ((hasHsaOrMsaAccount || hasInvestmentAccount) && allowInvestments)
    }

    override suspend fun refreshToken(): ApiResult<Boolean> {
        return accountsRepository.refreshToken()
    }

    override suspend fun setLastSeenAppVersionToCurrent() {
        val currentVersion = appRepository.getVersionName()
        val lastSeenVersion = loginRepository.getLastSeenAppVersion()
        // The current version is written when no version is stored yet, or when the changelog
        // check finds it newer. Otherwise the stored value is kept.
        if (!lastSeenVersion.isNullOrEmpty() && !shouldShowNewAppVersionChangeLog()) return
        loginRepository.setLastSeenAppVersion(currentVersion)
    }

    override suspend fun shouldShowMarketingPrompt(): Boolean {
        if (marketingRepository.getMarketingPromptAcknowledgedState()) {
            return false
        } else {
            if (!launchDarklyProvider.isMarketingNotificationsFlagEnabled()) {
                return false
            } else {
                val marketingPromptLastShownDate =
                    marketingRepository.getMarketingPromptLastShownDate()

                // A zero date is treated as never shown, so the prompt is due at once.
                return if (marketingPromptLastShownDate == 0L) {
                    true
                } else {

                    val today = System.currentTimeMillis()
                    val diff = today - marketingPromptLastShownDate
                    // Otherwise at least 365 days (31,536,000,000 ms) must have passed since the
                    // last show.
                    diff >= TimeUnit.DAYS.toMillis(365)
                }
            }
        }
    }

    override suspend fun shouldShowNewAppVersionChangeLog(): Boolean {
        var show = false
        val currentVersion = appRepository.getVersionName()
        loginRepository.getLastSeenAppVersion().let { lastSeenVersion ->
            if (lastSeenVersion.isNullOrEmpty()) {
                show = false
            } else {
                if (isVersionNewer(currentVersion, lastSeenVersion)) {
                    show = true
                }
            }
        }
        return show
    }

    override val notificationsCounter: Int
        get() = 3

    override suspend fun trackQualtricsSurvey(memberId: String, screenName: String) {
        qualtricsProvider.sendMemberId(memberId)
        qualtricsProvider.sendViewEvent(screenName)
        // displayQualtricsSurvey is called once for each passing project result, so several
        // passing projects lead to several display calls.
        qualtricsProvider.evaluateProject { projects ->
            projects.forEach { (_, result) ->
                if (result.passed()) {
                    qualtricsProvider.displayQualtricsSurvey()
                }
            }
        }
    }

    companion object {
        // survey constants
        private const val MINIMUM_BATTERY_PERCENT_TO_SHOW_FEEDBACK_DIALOG = 20
        private const val NUMBER_OF_SESSIONS_TO_SUPPRESS_FEEDBACK_DIALOG = 4
    }
}
