/*
 * Supplies the lazy initializer for keysPairsAppLifeCycleStorage, returning a new empty map from
 * alias to key data.
 */
package com.ts.coresdk.crypto

import com.ts.coresdk.crypto.logic.TSKeypairData

internal object TSCryptographyManagerImpClosure : () -> MutableMap<String, TSKeypairData> {
    override fun invoke(): MutableMap<String, TSKeypairData> {
        return mutableMapOf<String, TSKeypairData>()
    }
}
