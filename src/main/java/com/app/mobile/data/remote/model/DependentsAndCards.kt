/*
 * Groups the dependents list and the available cards list from one response; Gson maps each from
 * either key casing.
 */
package com.app.mobile.data.remote.model

import com.google.gson.annotations.SerializedName

data class DependentsAndCards(
    @SerializedName("Dependents", alternate = ["dependents"]) val dependents: List<Dependent>,
    @SerializedName("AvailableCards", alternate = ["availableCards"]) val availableCards: List<AvailableCard>
)
