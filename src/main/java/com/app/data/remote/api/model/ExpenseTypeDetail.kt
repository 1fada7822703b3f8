/*
 * Pairs an expense type with its description; both are mutable and null unless set.
 */
package com.app.data.remote.api.model

import com.google.gson.annotations.SerializedName

data class ExpenseTypeDetail(
    @SerializedName("ExpenseType")
    var expenseType: String? = null,
    @SerializedName("Description")
    var description: String? = null
)
