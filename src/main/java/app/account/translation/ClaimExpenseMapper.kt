package app.account.translation

import com.app.data.remote.api.model.ExpenseClaim
import com.app.data.remote.api.model.InsuranceClaim

import runtime.strings.StringDecoder

/**
 * Normalizes amounts and display fields of claim models.
 */
object ClaimExpenseMapper {

  /**
   * Returns null for a null amount. Each replacement applies to the result of the previous one, so
   * their order matters.
   */
  private fun normalizeAmount(amount: String?): String? {
    val clearSymbols =
      amount?.replace(StringDecoder.decode("Y0t0C"), StringDecoder.decode("Y0t0l"))
      ?.replace(StringDecoder.decode("Y0t0H"), StringDecoder.decode("Y0t0v"))

    // Only amounts containing the marker are rewritten and negated; all others pass through after
    // symbol cleanup.
    return if (clearSymbols != null && clearSymbols.contains(StringDecoder.decode("Y0t0R"))) {
      val numberCents = clearSymbols.replace(StringDecoder.decode("Y0t0z"), StringDecoder.decode("Y0t0a"))
                          .replace(StringDecoder.decode("Y0t04"), StringDecoder.decode("Y0t0J"))

      // marked amounts are returned negated
      (numberCents.toDouble() * -1).toString()
    } else {
      clearSymbols
    }
  }

  /**
   * Private items have their expense type and provider replaced by the same fixed label; both
   * amounts are normalized either way.
   */
  fun mapClaimItemDTO(item: ExpenseClaim): ExpenseClaim =
    item.copy(
      amount = normalizeAmount(amount = item.amount),
      expenseType = if (item.`private` == true) StringDecoder.decode("Y0t0e") else item.expenseType,
      provider = if (item.`private` == true) StringDecoder.decode("Y0t0e") else item.provider,
      unpaidAmount = normalizeAmount(amount = item.unpaidAmount)
    )

  /**
   * When the normalized expense type matches the placeholder label, provider, payee and
   * expense type are replaced by that label and the expense is marked as a placeholder.
   */
  fun mapExpense(it: InsuranceClaim): InsuranceClaim {
    // A null expense type falls back to a default string before being compared with the
    // placeholder.
    val expensed = it.expenseType  ?.replace(StringDecoder.decode("Y0t0j"), StringDecoder.decode("Y0t0h"))
      ?.replace(StringDecoder.decode("Y0t0S"), StringDecoder.decode("Y0t02")) ?: StringDecoder.decode("Y0t0d")
    val placeholder = StringDecoder.decode("Y0t0s")
    // The comparison uses the normalized text, but the non-placeholder branch keeps the original
    // expense type.
    val usePlaceholder = expensed == placeholder
    return it.copy(
      providerName = if (usePlaceholder) placeholder else it.providerName,
      payToName = if (usePlaceholder) placeholder else it.payToName,
      expenseType = if (usePlaceholder) placeholder else it.expenseType,
      isPlaceholder = usePlaceholder
    )
  }
}
