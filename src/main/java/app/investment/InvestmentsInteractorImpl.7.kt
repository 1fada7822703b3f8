package app.investment

import com.example.app.repository.investment.InvestmentsRemoteSource
import app.main.AccountTypes as BillingModels
import app.format.DateFormatHelper as DateFormatter
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult as ConfirmResult
import app.data.remote.api.investment.model.trade.InvestmentTradeRequest
import app.data.remote.api.investment.model.trade.TradeOrder
import app.finance.data.network.api.model.FundTradeList
import runtime.strings.StringDecoder

// This file shows part of the class InvestmentsInteractorImpl: the checks that read the
// investment profile, the selected account, the trades and the settings service level.
// Used here, declared in other parts:
//   suspend fun getInvestmentHSBAAvailability(): Boolean?
//   fun getSelectedAccount(): InvestmentSettings?
//   fun getSettingsServiceLevel(): String?
class InvestmentsInteractorImpl(
    private val investmentsRepository: InvestmentsRemoteSource
) : InvestmentRepository {

    override suspend fun getTradeInfo(subAccountType: String?, isCancelled: Boolean): ConfirmResult<FundTradeList> {
        return investmentsRepository.getTradeInfo(subAccountType, isCancelled)
    }

    override fun getUnknownDateFormatted(format: String, unformattedDate: String): String {
        return DateFormatter.getDateWithFormat(unformattedDate, format)
    }

    /**
     * A missing profile, from a failed fetch, gives false.
     */
    override suspend fun hasArcherMsaInvestmentAccount(): Boolean {
        investmentsRepository.getInvestmentProfile().dataOrNull?.apply {
            return investmentAccounts?.archerMsa != null
        }
        return false
    }

    override suspend fun hasBrokerageInvestmentAccountEnrolled(): Boolean {
        investmentsRepository.getInvestmentProfile().dataOrNull?.apply {
            return investmentAccounts?.hsa?.brokerageInvestments?.status == BillingModels.AccountStatus.ACTIVE.status
        }
        return false
    }

    /**
     * A null or empty service level means not enrolled.
     */
    override suspend fun hasHsaInvestmentAccountEnrolled(): Boolean {
        investmentsRepository.getInvestmentProfile().dataOrNull?.apply {
            return !investmentAccounts?.hsa?.hsaInvestments?.serviceLevel.isNullOrEmpty()
        }
        return false
    }

    /**
     * A closed fund matters only if its desired holding is above zero; a null holding counts as
     * 0.0 and is ignored.
     */
    override fun hasSelectedAccountClosedFunds(): Boolean {
        getSelectedAccount()?.apply {
            return funds?.any { it.isClosedForInvestment == true && (it.desiredHolding ?: 0.0) > 0.0 } == true
        }
        return false
    }

    override fun isAdvisorAutoPilot(): Boolean {
        return getSettingsServiceLevel() == BillingModels.ServiceLevel.AUTO_PILOT.value
    }

    override fun isAdvisorGPS(): Boolean {
        return getSettingsServiceLevel() == BillingModels.ServiceLevel.GPS.value
    }

    override fun isAutoRebalanceForSetTargets(): Boolean {
        return investmentsRepository.get().isAutoRebalanceForSetTargets
    }

    /**
     * Onboarding is needed only when coverage exists, investment is allowed and the HSA navigation
     * state is FINISH_ACCOUNT_SETUP; any null along the way gives false.
     */
    override suspend fun isInvestmentOnboardingNeededBecauseOfMissingInformation(): Boolean {
        investmentsRepository.getInvestmentProfile().dataOrNull?.apply {
            if (isActualCoverageExists == true) {
                if (productDetails?.allowInvestment == true) {
                    return investmentAccounts?.hsa?.navigationState ==
                            BillingModels.NavigationState.FINISH_ACCOUNT_SETUP.value
                }
            }
        }
        return false
    }

    override fun isNewFundLineupSelected(): Boolean {
        return investmentsRepository.get().isNewFundLineupSelected
    }

    override suspend fun isSelfBrokerageEnabled(): Boolean {
        // An explicit stored flag, true or false, wins; only when it is null does the HSBA
        // availability decide, and a null availability counts as false.
        return investmentsRepository.get().selfBrokerageEnabled ?: (getInvestmentHSBAAvailability() == true)
    }

    /**
     * Two spellings of the self-driven service level are both accepted.
     */
    override fun isSelfDriven(): Boolean {
        return with(getSettingsServiceLevel()) {
            this == BillingModels.ServiceLevel.SELF_DRIVEN.value ||
                    this == BillingModels.ServiceLevel.SELFDRIVEN.value
        }
    }

    override fun isTradeFromInvestments(): Boolean {
        return investmentsRepository.get().isTradeFromInvestments
    }

    /**
     * When no investment account is selected, the request is still sent with a decoded fallback id
     * in its place.
     */
    override suspend fun saveTrades(tradesForSave: List<TradeOrder?>?): ConfirmResult<Boolean> {
        val investmentAccountId = investmentsRepository.get().selectedInvestmentAccount?.investmentAccountId
            ?: StringDecoder.decode("Y06k")
        return investmentsRepository.saveTrade(
            InvestmentTradeRequest(
                investmentAccountId,
                tradesForSave
            )
        )
    }

    /**
     * Counts as having trades when at least one fund trade exists or any fund trade carries a
     * dependent trade; e.g. 0 fund trades gives false, 2 fund trades with 3 dependents gives 5 >
     * 0, true. A non-success result is passed on as an error and must carry an error, else the
     * non-null assertion throws.
     */
    override suspend fun hasFundTrades(): ConfirmResult<Boolean> {
        val investmentAccountId = getSelectedAccount()?.investmentAccountId ?: StringDecoder.decode("Y060x")
        // The selected account id is passed as the first argument of getTradeInfo, whose parameter
        // is named subAccountType; cancelled trades are excluded.
        return when (val result = getTradeInfo(investmentAccountId, false)) {
            is ConfirmResult.Success -> {
                // Counts the fund trades together with their dependent trades
                ConfirmResult.Success((result.data.fundTrades.orEmpty().size +
                        result.data.fundTrades.orEmpty().sumBy { it.dependentTrades.orEmpty().size }) > 0)
            }
            else -> ConfirmResult.ErrorResult(result.errorOrNull!!)
        }
    }

}
