/*
 * Orders HsaAccount values by accountType; compareValues ranks a null type before any non-null
 * one.
 */
package app.account.service

import ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments.HsaAccount

class AccountTypeComparator<T> : Comparator<HsaAccount> {
    override fun compare(o1: HsaAccount, o2: HsaAccount): Int {
        return compareValues(o1.accountType, o2.accountType)
    }
}
