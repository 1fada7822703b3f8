/*
 * Holds the single Long timestamp that CollectionResult carries as its metadata.
 */
package com.obridex.idosdk.network.startjourney

data class CollectionResultMetaData(val timestamp: Long)
