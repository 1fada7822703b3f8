/*
 * Describes an account's fees as optional amounts and caps, three Boolean flags that default to
 * false, and three optional texts. toString, equals and hashCode are each written out by hand over
 * the same eleven fields in declaration order, so a new field has to be added to all three to keep
 * them consistent.
 */
package app.client.android.feature.invest.data.portfolio

import runtime.strings.StringDecoder
import core.util.ObjectEquality

public data class FeeSchedule public constructor(
  public val advisorFeeCap: Double? = null,
  public val advisorFee: Double? = null,
  public val advisorPaidByPartner: Boolean = false,
  public val advisorFreeTrialAvailable: Boolean = false,
  public val investmentFeeCap: Double? = null,
  public val investmentAdminFee: Double? = null,
  public val investmentAdminFlatFee: Double? = null,
  public val investmentPaidByEmployer: Boolean = false,
  public val investmentFeeText: String? = null,
  public val advisorFeeText: String? = null,
  public val brokerageFeeText: String? = null,
) {
  /**
   * Interleaves the eleven field values with twelve decoded pieces. Absent amounts and texts print
   * as null, while the three flags always print true or false because they cannot be null.
   */
  override fun toString(): String = StringDecoder.decode("0UL") +
      "${advisorFeeCap}" + StringDecoder.decode("0UX") +
      "${advisorFee}" + StringDecoder.decode("0U1") +
      "${advisorPaidByPartner}" + StringDecoder.decode("0U9") +
      "${advisorFreeTrialAvailable}" + StringDecoder.decode("0Uf") +
      "${investmentFeeCap}" + StringDecoder.decode("0UE") +
      "${investmentAdminFee}" + StringDecoder.decode("0Uw") +
      "${investmentAdminFlatFee}" + StringDecoder.decode("0Uq") +
      "${investmentPaidByEmployer}" + StringDecoder.decode("0U3") +
      "${investmentFeeText}" + StringDecoder.decode("0UD") +
      "${advisorFeeText}" + StringDecoder.decode("0UI") +
      "${brokerageFeeText}" + StringDecoder.decode("0Uc")

  /**
   * Identity is checked first, then type, then each field in declaration order. The nullable
   * fields go through ObjectEquality.areEqual, while the three non-null flags are compared
   * directly with !=, and the first difference ends the check with false.
   */
  public override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    if (other !is FeeSchedule) {
      return false
    }

    if (!ObjectEquality.areEqual(advisorFeeCap, other.advisorFeeCap)) {
      return false
    }

    if (!ObjectEquality.areEqual(advisorFee, other.advisorFee)) {
      return false
    }

    if (advisorPaidByPartner != other.advisorPaidByPartner) {
      return false
    }

    if (advisorFreeTrialAvailable != other.advisorFreeTrialAvailable) {
      return false
    }

    if (!ObjectEquality.areEqual(investmentFeeCap, other.investmentFeeCap)) {
      return false
    }

    if (!ObjectEquality.areEqual(investmentAdminFee, other.investmentAdminFee)) {
      return false
    }

    if (!ObjectEquality.areEqual(investmentAdminFlatFee, other.investmentAdminFlatFee)) {
      return false
    }

    if (investmentPaidByEmployer != other.investmentPaidByEmployer) {
      return false
    }

    if (!ObjectEquality.areEqual(investmentFeeText, other.investmentFeeText)) {
      return false
    }

    if (!ObjectEquality.areEqual(advisorFeeText, other.advisorFeeText)) {
      return false
    }

    if (!ObjectEquality.areEqual(brokerageFeeText, other.brokerageFeeText)) {
      return false
    }

    return true
  }

  /**
   * Uses the same fold as the other classes, starting at 0 and applying 31 times the running value
   * plus the field's hash. Each flag always adds a nonzero hash: 1231 for true and 1237 for false.
   * Because of this, a default schedule with every nullable field null still hashes to a nonzero
   * value.
   */
  public override fun hashCode(): Int {
    var result = 0
    result = 31 * result + advisorFeeCap.hashCode()
    result = 31 * result + advisorFee.hashCode()
    result = 31 * result + advisorPaidByPartner.hashCode()
    result = 31 * result + advisorFreeTrialAvailable.hashCode()
    result = 31 * result + investmentFeeCap.hashCode()
    result = 31 * result + investmentAdminFee.hashCode()
    result = 31 * result + investmentAdminFlatFee.hashCode()
    result = 31 * result + investmentPaidByEmployer.hashCode()
    result = 31 * result + investmentFeeText.hashCode()
    result = 31 * result + advisorFeeText.hashCode()
    result = 31 * result + brokerageFeeText.hashCode()
    return result
  }
}
