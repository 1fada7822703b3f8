/*
 * Exposes one relationship string, decoded once when the object initializes.
 */
package app.ui.cardlist.item

import runtime.strings.StringDecoder

object RelationshipConstants {

    @JvmField
    val ACCOUNT_HOLDER_RELATIONSHIP = StringDecoder.decode("YNFF4")
}
