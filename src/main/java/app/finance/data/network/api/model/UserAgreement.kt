package app.finance.data.network.api.model

import com.google.gson.annotations.SerializedName

/**
 * Agreement object
 */
data class UserAgreement(
  @SerializedName(value = "AgreementID", alternate = ["agreementID"])
  val agreementID: String? = null,
  @SerializedName(value = "AgreementState", alternate = ["agreementState"])
  val agreementState: String? = null,
  @SerializedName(value = "AgreementType", alternate = ["agreementType"])
  val agreementType: String? = null,
  @SerializedName(value = "ConfirmationLabel", alternate = ["confirmationLabel"])
  val confirmationLabel: String? = null,
  @SerializedName(value = "ConfirmationRequired", alternate = ["confirmationRequired"])
  val confirmationRequired: Boolean? = null,
  @SerializedName(value = "DateAgreed", alternate = ["dateAgreed"])
  val dateAgreed: String? = null,
  @SerializedName(value = "DateTerminated", alternate = ["dateTerminated"])
  val dateTerminated: String? = null,
  @SerializedName(value = "Summary", alternate = ["summary"])
  val summary: String? = null,
  @SerializedName(value = "Text", alternate = ["text"])
  val text: String? = null,
  @SerializedName(value = "Title", alternate = ["title"])
  val title: String? = null,
  @SerializedName(value = "Version", alternate = ["version"])
  val version: String? = null
)
