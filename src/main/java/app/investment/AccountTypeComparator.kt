package app.investment

import app.main.AccountTypes
import app.finance.data.network.api.model.LinkedAccount
import java.util.Comparator

/**
 * Comparator custom function for sorting the list items based on account type
 */
class AccountTypeComparator<T> : Comparator<T> {
    /**
     * Accounts whose type matches the HSA value sort first (key 0), all others after (key 1). Both
     * arguments must be LinkedAccount or the cast throws.
     */
    override fun compare(a: T, b: T): Int = compareValues(
        if ((a as LinkedAccount).accountType == AccountTypes.AccountType3.HSA.value) 0 else 1,
        if ((b as LinkedAccount).accountType == AccountTypes.AccountType3.HSA.value) 0 else 1
    )
}
