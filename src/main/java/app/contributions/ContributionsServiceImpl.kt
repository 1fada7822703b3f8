/*
 * Decides which tax years a member may contribute to and submits, edits, fetches or deletes
 * contributions, with contributionsRepository both making the remote calls and exposing a shared
 * state object through get(). The eligibility methods combine the feature flags from
 * miscRepository, the HSA tax-year info and the current date to produce their answers. The submit
 * and edit methods copy feature-model fields into remote request records before forwarding them.
 * The save and clear methods write banner flags and pending review items into the shared state,
 * and the matching getters read them back until they are cleared.
 */
package app.contributions

import app.data.remote.accounts.contributions.model.EftPayment
import app.data.remote.accounts.contributions.model.ScheduledEftPayment as ScheduledEftPaymentRecord
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.mobile.feature.contributions.result.model.OneTimeContribution
import app.mobile.feature.contributions.result.model.ScheduledEftPayment
import app.mobile.feature.contributions.result.model.YearlyContribution
import app.main.AccountTypes
import app.account.service.AccountService
import app.contributions.repository.ContributionsRepository
import app.contributions.ContributionsRepository as ContributionsService
import ixvora.n739h8.nZDmA2.hFsRY6.date.DateHelper
import app.misc.repository.MiscRepository
import app.account.translation.AvailableTaxYearMapper
import runtime.strings.StringDecoder
import java.time.Clock
import java.time.LocalDate
import java.time.Month

/**
 * clock is only used for the April 15 cutoff in getAvailableYearsForContribution; passing a fixed
 * Clock pins that date, while the other date checks go through timeRepository.
 */
internal class ContributionsServiceImpl(
    private val contributionsRepository: ContributionsRepository,
    private val accountsRepository: AccountService,
    private val timeRepository: DateHelper,
    private val miscRepository: MiscRepository,
    private val clock : Clock = Clock.systemDefaultZone()
) : ContributionsService {

    /**
     * Each banner getter re-reads the shared state on every access, so it reflects the latest save
     * or clear call rather than a value captured at construction.
     */
    override val showOneTimeContributionSuccess: Boolean
        get() = contributionsRepository.get().showOneTimeContributionSuccessBanner

    override val showAutomaticContributionsSuccess:Boolean
        get() = contributionsRepository.get().showAutomaticContributionsSuccessBanner

    override val showAutomaticContributionsUpdatedSuccess: Boolean
        get() = contributionsRepository.get().showAutomaticContributionsUpdatedBanner

    override val showAutomaticContributionsCancelledSuccess: Boolean
        get() = contributionsRepository.get().showAutomaticContributionsCancelledBanner

    override fun getAutomaticContributionsToReview(): ScheduledEftPayment? =
        contributionsRepository.get().automaticContributionToBeReviewed

    override fun getOneTimeContributionToReview(): OneTimeContribution? =
        contributionsRepository.get().oneTimeContributionToReview

    /**
     * Decodes on every call, with a different encoded argument from the companion's
     * YOUR_HSA_GUIDE_URL, so the two values are not derived from each other.
     */
    override fun getYourHsaGuideUrl(): String =
        StringDecoder.decode("02u")


    /**
     * An empty list is returned when the tax-year fetch gives no data; if the feature fetch fails,
     * the prohibition flag is null and the else branch offers every year.
     */
    override suspend fun getAvailableYearsForContribution(): List<YearlyContribution> {
        val miscFeaturesData = miscRepository.getCombinedFeatures().dataOrNull
        val prohibitCurrentYearContributions = miscFeaturesData?.productFeatures?.prohibitCurrentYearContributions
        val contributionTaxYearInfo = contributionsRepository.getContributionTaxYearInfo(AccountTypes.AccountType.HSA.value).dataOrNull
        return if (contributionTaxYearInfo != null) {
            val currentYear = timeRepository.getCurrentYear()
            val currentDate = LocalDate.now(clock)
            when (prohibitCurrentYearContributions) {
                // current-year contributions prohibited: only tax years whose April 15 has been reached
                true -> {
                    // A year stays once today reaches April 15 of that year: for tax year 2023 on
                    // 2024-03-01 the date is not before 2023-04-15, so it is kept, while 2024 is
                    // dropped until 2024-04-15. A null year becomes April 15 of year -1, which is
                    // always past, so it is kept.
                    contributionTaxYearInfo
                        .filter { taxInfo ->
                            !currentDate.isBefore(LocalDate.of(taxInfo.year ?: -1, Month.APRIL,15))
                        }
                        .map { taxYearInfo ->
                            AvailableTaxYearMapper.mapToAvailableTaxYear(taxYearInfo, taxYearInfo.year == currentYear)
                        }
                }

                // no prohibition (false or unknown): every tax year is offered
                else -> {
                    // The second mapper argument is true only for the entry whose year equals
                    // timeRepository's current year.
                    contributionTaxYearInfo.map { taxYearInfo ->
                        AvailableTaxYearMapper.mapToAvailableTaxYear(taxYearInfo, taxYearInfo.year == currentYear)
                    }
                }
            }
        } else {
            emptyList()
        }
    }

    /**
     * Returns true only when features loaded, allowMemberContributions is true, and the entry for
     * the current year minus one (e.g. 2023 in 2024) has a last contribution date on or after
     * today.
     */
    override suspend fun canContributePreviousYear(): Boolean {
        val miscFeaturesData = miscRepository.getCombinedFeatures().dataOrNull
        val contributionTaxYearInfo = contributionsRepository.getContributionTaxYearInfo(AccountTypes.AccountType.HSA.value).dataOrNull
        val previousYearTaxInfo = contributionTaxYearInfo?.firstOrNull { taxYearInfo ->
            taxYearInfo.year == timeRepository.getCurrentYear()-1

        }

        // The same decoded format is used both to parse the stored last date and to render and
        // reparse today, so the two dates compare in one format.
        val dateFormat = StringDecoder.decode("02m")
        val prevYearLastContributionDateString = previousYearTaxInfo?.lastContributionDate

        return if(miscFeaturesData != null && prevYearLastContributionDateString != null) {
            val prevYearLastContributionDate = timeRepository.getDate(prevYearLastContributionDateString, dateFormat)
            val todayDate = timeRepository.getDateOfToday(dateFormat)?.let { timeRepository.getDate(it, dateFormat) }
            val featuresAllowForTheMember = miscFeaturesData.productFeatures?.allowMemberContributions == true
            // compareTo >= 0 means the last contribution date is today or later, so the final
            // allowed day still counts as eligible.
            val contributionDateIsValid = if(prevYearLastContributionDate != null && prevYearLastContributionDate.compareTo(todayDate) >=0) true else false
            contributionDateIsValid && featuresAllowForTheMember
        } else {
            false
        }
    }

    /**
     * Requires the prohibition flag to be explicitly false; a null flag from a failed fetch gives
     * false here, though getAvailableYearsForContribution treats null as no prohibition.
     */
    override suspend fun canContributeCurrentYear(): Boolean {
        val miscFeaturesData = miscRepository.getCombinedFeatures().dataOrNull
        val prohibitCurrentYearContributions = miscFeaturesData?.productFeatures?.prohibitCurrentYearContributions
        val featuresAllowForTheMember = miscFeaturesData?.productFeatures?.allowMemberContributions == true
        return if(prohibitCurrentYearContributions==false && featuresAllowForTheMember) true else false
    }

    override suspend fun addOneTimeContribution(contribution: OneTimeContribution): ApiResult<Unit> {
        // Prefer the HSA account, otherwise fall back to the first account
        val accounts = accountsRepository.getAccounts()?.accounts.orEmpty()
        // With no accounts at all, subAccountId is null and the request is still sent.
        val hsaAccount = accounts.firstOrNull {
            it.type == AccountTypes.AccountType3.HSA.value
        } ?: accounts.firstOrNull()

        return contributionsRepository.addOneTimeContribution(
            EftPayment(
                taxYear = contribution.taxYear,
                amount = contribution.amount,
                eftAccountId = contribution.eftAccountId,
                subAccountId = hsaAccount?.accountId
            )
        )
    }

    /**
     * The request carries only scheduled date, amount and account from the input; eftSortCd is a
     * fixed decoded value and pctAmount is always null.
     */
    override suspend fun editRecurringContribution(contribution: ScheduledEftPayment): ApiResult<Unit> {
        return contributionsRepository.editRecurringContribution(
            ScheduledEftPaymentRecord(
               scheduledDate = contribution.scheduledDate,
                amount = contribution.amount,
                eftAccountId = contribution.eftAccountId,
                eftSortCd =  StringDecoder.decode("02V"),
                pctAmount = null
            )
        )
    }

    override fun saveShowOneTimeContributionSuccess(showBanner:Boolean) {
        contributionsRepository.get().showOneTimeContributionSuccessBanner = showBanner
    }

    /**
     * Replaces any pending item; it stays readable through getAutomaticContributionsToReview until
     * clearAutomaticContributionsToReview sets it to null.
     */
    override fun saveAutomaticContributionsToReview(contribution: ScheduledEftPayment) {
        contributionsRepository.get().automaticContributionToBeReviewed = contribution
    }

    override fun saveShowAutomaticContributionsSuccess(showBanner: Boolean) {
        contributionsRepository.get().showAutomaticContributionsSuccessBanner = showBanner
    }

    override fun saveOneTimeContributionToReview(contribution: OneTimeContribution) {
        contributionsRepository.get().oneTimeContributionToReview = contribution
    }

    override fun saveShowAutomaticContributionsUpdatedSuccess(showBanner: Boolean) {
        contributionsRepository.get().showAutomaticContributionsUpdatedBanner = showBanner
    }

    override fun saveShowAutomaticContributionsCancelledSuccess(showBanner: Boolean) {
        contributionsRepository.get().showAutomaticContributionsCancelledBanner = showBanner
    }

    override fun clearAutomaticContributionsToReview() {
        contributionsRepository.get().automaticContributionToBeReviewed = null
    }

    override fun clearOneTimeContributionToReview() {
        contributionsRepository.get().oneTimeContributionToReview = null
    }

    /**
     * Resets all four banner flags together but leaves both pending review items untouched.
     */
    override fun clearContributionsBannerStatus() {
        contributionsRepository.get().apply {
            showAutomaticContributionsSuccessBanner = false
            showAutomaticContributionsUpdatedBanner = false
            showAutomaticContributionsCancelledBanner = false
            showOneTimeContributionSuccessBanner = false
        }
    }

    /**
     * Takes no argument, so which recurring contribution is removed is decided by the repository.
     */
    override suspend fun deleteRecurringContribution(): ApiResult<Unit> {
        return contributionsRepository.deleteRecurringContribution()
    }

    /**
     * Returns the remote record type, not the feature ScheduledEftPayment used by
     * editRecurringContribution.
     */
    override suspend fun getRecurringContribution(): ApiResult<ScheduledEftPaymentRecord> {
        return contributionsRepository.getRecurringContribution()
    }

    companion object {
        @JvmField
        val YOUR_HSA_GUIDE_URL: String = StringDecoder.decode("020")
    }
}
