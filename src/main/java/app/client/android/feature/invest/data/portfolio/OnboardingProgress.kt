/*
 * Records three optional onboarding flags, each null until known, with toString, equals and
 * hashCode written by hand over them in declaration order.
 */
package app.client.android.feature.invest.data.portfolio

import runtime.strings.StringDecoder
import core.util.ObjectEquality

public data class OnboardingProgress public constructor(
  public val isCashReplenishmentSet: Boolean? = null,
  public val isTargetAllocationFull: Boolean? = null,
  public val isInvestmentAgreementAccepted: Boolean? = null,
) {
  /**
   * A null flag prints as null, which keeps an unknown state apart from false in the output.
   */
  override fun toString(): String = StringDecoder.decode("0U0W") +
      "${isCashReplenishmentSet}" + StringDecoder.decode("0U0x") +
      "${isTargetAllocationFull}" + StringDecoder.decode("0U0O") +
      "${isInvestmentAgreementAccepted}" + StringDecoder.decode("0U0b")

  public override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    if (other !is OnboardingProgress) {
      return false
    }

    if (!ObjectEquality.areEqual(isCashReplenishmentSet, other.isCashReplenishmentSet)) {
      return false
    }

    if (!ObjectEquality.areEqual(isTargetAllocationFull, other.isTargetAllocationFull)) {
      return false
    }

    if (!ObjectEquality.areEqual(isInvestmentAgreementAccepted,
          other.isInvestmentAgreementAccepted)) {
      return false
    }

    return true
  }

  /**
   * Example: with only isCashReplenishmentSet set to true, the result goes to 1231, then 31 × 1231
   * = 38161, then 31 × 38161 = 1182991, since each of the two null flags adds 0.
   */
  public override fun hashCode(): Int {
    var result = 0
    result = 31 * result + isCashReplenishmentSet.hashCode()
    result = 31 * result + isTargetAllocationFull.hashCode()
    result = 31 * result + isInvestmentAgreementAccepted.hashCode()
    return result
  }
}
