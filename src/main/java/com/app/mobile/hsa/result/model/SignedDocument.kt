/*
 * Immutable document record where title alone is nullable; dateSigned stays a String.
 */
package com.app.mobile.hsa.result.model

data class SignedDocument(
    val title: String?,
    val backUpTitleId: Int,
    val type: String,
    val dateSigned: String,
    val isReviewable: Boolean,
)
