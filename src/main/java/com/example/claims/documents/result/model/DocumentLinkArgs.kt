/*
 * Context for linking documents: origin screen, optional target ids, and already-linked ids that
 * default to empty.
 */
package com.example.claims.documents.result.model

data class DocumentLinkArgs(
    val previousScreen: PreviousScreen,
    val paymentId : String?=null,
    val scheduledItemId : String?=null,
    val claimId : String?=null,
    val documentIdsAlreadyLinked : List<Int> = emptyList()
)
