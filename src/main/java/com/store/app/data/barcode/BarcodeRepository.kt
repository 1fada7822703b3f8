/*
 * Abstracts barcode item lookup so callers do not depend on the Retrofit service.
 */
package com.store.app.data.barcode

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult

interface BarcodeRepository {

    suspend fun lookupItem(
        barcode: String,
    ): ApiResult<String>
}
