/*
 * Declares a Retrofit GET that looks up an item by barcode, with the response wrapped in
 * ApiResult<String>.
 */
package com.store.app.data.barcode

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult

import retrofit2.http.GET
import retrofit2.http.Path

interface BarcodeApiService {

    @GET("/api/barcode/lookupItem/{barcode}")
    suspend fun lookupItem(
        @Path("barcode") barcode: String
    ): ApiResult<String>
}
