/*
 * Holds a snapshot of one investing account as ten optional fields, all defaulting to null, so a
 * summary can be built from partial data. toString, equals and hashCode are written out by hand
 * over the same ten fields in declaration order. Adding or reordering a field therefore means
 * updating all three.
 */
package app.client.android.feature.invest.data.portfolio

import runtime.strings.StringDecoder
import core.util.ObjectEquality

public data class AccountSummary public constructor(
  public val accountId: String? = null,
  public val subAccountId: String? = null,
  public val availableBalance: Float? = null,
  public val availableToInvest: Float? = null,
  public val navigationState: String? = null,
  public val isInvesting: Boolean? = null,
  public val investmentProfile: MemberInvestmentProfile? = null,
  public val serviceLevel: String? = null,
  public val actions: AllocationStatus? = null,
  public val investedBalance: Double? = null,
) {
  /**
   * Each field value sits between two decoded pieces, giving eleven pieces around ten values. A
   * null field prints as the text null through the string template.
   */
  override fun toString(): String = StringDecoder.decode("0UF") +
      "${accountId}" + StringDecoder.decode("0U5") +
      "${subAccountId}" + StringDecoder.decode("0UN") +
      "${availableBalance}" + StringDecoder.decode("0UM") +
      "${availableToInvest}" + StringDecoder.decode("0Um") +
      "${navigationState}" + StringDecoder.decode("0UV") +
      "${isInvesting}" + StringDecoder.decode("0Ui") +
      "${investmentProfile}" + StringDecoder.decode("0Uu") +
      "${serviceLevel}" + StringDecoder.decode("0UB") +
      "${actions}" + StringDecoder.decode("0Un") +
      "${investedBalance}" + StringDecoder.decode("0Up")

  /**
   * Returns true at once for the same instance and false for anything that is not an
   * AccountSummary. It then compares the fields in declaration order and returns false at the
   * first one that differs.
   */
  public override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    if (other !is AccountSummary) {
      return false
    }

    if (!ObjectEquality.areEqual(accountId, other.accountId)) {
      return false
    }

    if (!ObjectEquality.areEqual(subAccountId, other.subAccountId)) {
      return false
    }

    if (!ObjectEquality.areEqual(availableBalance, other.availableBalance)) {
      return false
    }

    if (!ObjectEquality.areEqual(availableToInvest, other.availableToInvest)) {
      return false
    }

    if (!ObjectEquality.areEqual(navigationState, other.navigationState)) {
      return false
    }

    if (!ObjectEquality.areEqual(isInvesting, other.isInvesting)) {
      return false
    }

    if (!ObjectEquality.areEqual(investmentProfile, other.investmentProfile)) {
      return false
    }

    if (!ObjectEquality.areEqual(serviceLevel, other.serviceLevel)) {
      return false
    }

    if (!ObjectEquality.areEqual(actions, other.actions)) {
      return false
    }

    if (!ObjectEquality.areEqual(investedBalance, other.investedBalance)) {
      return false
    }

    return true
  }

  /**
   * Starts from 0 and, for each field, multiplies the running value by 31 before adding that
   * field's hash. A null field adds 0 through Kotlin's nullable hashCode, so an all-null summary
   * hashes to 0, and Int overflow simply wraps around.
   */
  public override fun hashCode(): Int {
    var result = 0
    result = 31 * result + accountId.hashCode()
    result = 31 * result + subAccountId.hashCode()
    result = 31 * result + availableBalance.hashCode()
    result = 31 * result + availableToInvest.hashCode()
    result = 31 * result + navigationState.hashCode()
    result = 31 * result + isInvesting.hashCode()
    result = 31 * result + investmentProfile.hashCode()
    result = 31 * result + serviceLevel.hashCode()
    result = 31 * result + actions.hashCode()
    result = 31 * result + investedBalance.hashCode()
    return result
  }
}
