package com.example.claims.documents.result.model

import app.main.AccountTypes as BillingModels

/**
 * Document details together with the IDs of the payments and claims linked to it.
 */
data class LinkedDocument(
    val date: String? = null,
    val note: String? = null,
    val documentType: BillingModels.DocumentType? = null,
    val linkedPayments: List<String> = emptyList(),
    val linkedClaims: List<String> = emptyList()
)
