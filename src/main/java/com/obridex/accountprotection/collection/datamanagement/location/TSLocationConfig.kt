/*
 * Wraps a single TSLocationCollectionMode; data class equality compares that mode.
 */
package com.obridex.accountprotection.collection.datamanagement.location

data class TSLocationConfig(
    val mode: TSLocationCollectionMode
)
