/*
 * Closed set of location collection modes; all are singletons except LastKnown, which carries an
 * Int validFor.
 */
package com.obridex.accountprotection.collection.datamanagement.location

sealed class TSLocationCollectionMode {
    object Disable : TSLocationCollectionMode()
    data class LastKnown(val validFor: Int) : TSLocationCollectionMode()
    object Default : TSLocationCollectionMode()
    object ForceCurrent : TSLocationCollectionMode()
    object ForceLastKnown : TSLocationCollectionMode()
}
