package app.ui.accounts.list

import app.ui.contract.UiEffect
import app.ui.contract.UiEvent
import app.ui.contract.UiState
import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.CarryoverBalance

/**
 * The accounts list's contract (the Home tab): an account card as the list shows it, the rows of
 * its recent transactions, the list's state, the events its cards and the tab send, and the
 * navigation its host makes. Namespace only.
 */
class DashboardContract {
    /**
     * Each of these enums has a single value; load always sets PrivateLabel.
     */
    enum class Category { PrivateLabel }

    enum class PartnerNetworkLabel { SteuartsLabel }

    enum class AccountState { ACTIVE }

    enum class AccountType { BANK }

    /** A spend-down window: its start date, its number and the end date the account reports. */
    data class SpendDown(
        val spendDownStartDate: String?,
        val spendDownPeriod: Int?,
        val endDateInclusive: String? = null,
    ) {
        /**
         * Returns endDateInclusive as given; nothing is worked out from the start date and period.
         */
        fun spendDownEndDate(): String? = endDateInclusive
    }

    /**
     * index is the position among the open accounts only. In load, accountNumber and accountId are
     * both the account's id, and icon and sapId are "".
     */
    data class Account(
        val index: Int,
        val accountNumber: String,
        val accountName: String,
        val category: Category,
        val icon: String,
        val sapId: String,
        val accountId: String,
        val balance: Double,
        val spendDown: SpendDown? = null,
        val isArDetailsShown: Boolean = false,
        val isPartnerNetwork: Boolean = false,
        val partnerNetworkLabel: PartnerNetworkLabel? = null,
        val state: AccountState? = null,
        val carryOverBalance: Double = 0.0,
        val isRestricted: Boolean = false,
        val shouldShowStateTimeline: Boolean = false,
        val carryOverInfoItemUI: CarryoverBalance? = null,
    )

    /** A linked account as one row: its id, name, formatted balance and kind. */
    data class AccountItem(
        val id: String,
        val name: String,
        val balance: String,
        val type: AccountType,
    )

    /** One transaction row: the amount, the weekday, year, day and month, text and status. */
    data class Option(
        val type: Type,
        val amount: Double,
        val dayOfWeek: String,
        val year: String,
        val dateDay: String,
        val dateMonth: String,
        val description: String,
        val status: String,
        val statusDate: String?,
    ) {
        enum class Type { Transaction }
    }

    /** The member's accounts as cards, while they load or refresh, or the server's refusal. */
    data class DashboardState(
        val isLoading: Boolean = false,
        val isRefreshing: Boolean = false,
        val isServiceUnavailable: Boolean = false,
        val isStoreUnavailable: Boolean = false,
        val accounts: List<Account> = emptyList(),
    ) : UiState

    /**
     * Refresh sets isRefreshing, not isLoading. StoreUnavailable only raises its flag.
     */
    sealed class Event : UiEvent {
        data object Refresh : Event()
        data object StoreUnavailable : Event()
    }

    sealed class Effect : UiEffect {
        sealed class Action : Effect() {
            /**
             * AccountSelected leads to NavPlainY, ItemClicked to NavPlainYAgain and
             * TimelineRequested to NavScreen2. Each is sent after the selected account id is set.
             */
            data object NavPlainY : Action()
            data object NavScreen2 : Action()
            data object NavStartSingleTop : Action()
            data object NavPlainYAgain : Action()
            data object OpenStore : Action()
            data class OpenUrl(val url: String) : Action()
            data object NavScreen81 : Action()
            data object NavScreen37 : Action()
            data object NavPlainX : Action()
        }
    }

    /**
     * These subclass Event, so handleEvents takes them through the same when.
     */
    sealed class DashboardEvent : Event() {
        data class AccountSelected(val item: Account) : DashboardEvent()
        data class TimelineRequested(val accountId: String) : DashboardEvent()
        data class ItemClicked(val accountItem: AccountItem) : DashboardEvent()
    }
}
