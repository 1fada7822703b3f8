/*
 * Gson model of a dependent as parsed from JSON. It holds name parts, birth date, age and
 * tax-eligibility strings, open and closed card references, and the cards still available. Four
 * client-side flags sit alongside the parsed data and are never read from or written to JSON.
 */
package com.app.mobile.data.remote.model

import com.google.gson.annotations.SerializedName

data class Dependent(

    @SerializedName(value = "Name", alternate = ["name"])
    val name: String? = null,

    @SerializedName(value = "FirstName", alternate = ["firstName"])
    val firstName: String? = null,

    @SerializedName(value = "MiddleName", alternate = ["middleName"])
    val middleName: String? = null,

    @SerializedName(value = "LastName", alternate = ["lastName"])
    val lastName: String? = null,

    @SerializedName(value = "Cards", alternate = ["cards"])
    val cards: List<CardInfo>? = null,

    @SerializedName(value = "RelationshipCode", alternate = ["relationshipCode"])
    val relationshipCode: String? = null,

    @SerializedName(value = "BirthDate", alternate = ["birthDate"])
    val birthDate: String? = null,

    @SerializedName(value = "IsEligibleForCard", alternate = ["isEligibleForCard"])
    val isEligibleForCard: Boolean = false,

    @SerializedName(value = "LastCardClosedDate", alternate = ["lastCardClosedDate"])
    val lastCardClosedDate: String? = null,

    @SerializedName(value = "AvailableCards", alternate = ["availableCards"])
    var availableCards: List<AvailableCard>? = null,

    @Transient var canOrderCard: Boolean = false,

    @Transient var isDependentAgeLimitForOrderCard: Boolean = false,

    @Transient var isDependentNotTaxEligibleForOrderCard: Boolean = false,

    @Transient var isDependentEligibleToAddCard: Boolean = false,
    @SerializedName(value = "Age", alternate = ["age"]) val age: String? = null,
    @SerializedName(value = "TaxEligible", alternate = ["taxEligible"]) val taxEligible: String? = null,
    @SerializedName(value = "CardDetails", alternate = ["cardDetails"]) val cardDetails: List<CardReference>? = null,
    @SerializedName(value = "ClosedCardDetails", alternate = ["closedCardDetails"]) val closedCardDetails: List<CardReference>? = null
)
