/*
 * Pairs timestamp metadata with content that defaults to the shared empty singleton object.
 */
package com.obridex.idosdk.network.startjourney

data class CollectionResult(
    val metadata: CollectionResultMetaData,
    val content: CollectionResultContent = CollectionResultContent,
)
