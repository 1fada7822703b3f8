/*
 * Same fields and defaults as DocumentLinkArgs; all ids are optional and the linked-id list starts
 * empty.
 */
package com.example.claims.documents.result.model

data class DocumentLinkRequest(
    val previousScreen: PreviousScreen,
    val paymentId : String?=null,
    val scheduledItemId : String?=null,
    val claimId : String?=null,
    val documentIdsAlreadyLinked : List<Int> = emptyList()
)
