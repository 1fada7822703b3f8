/*
 * Declares the Retrofit contract for a member's document library. It covers uploading files and
 * their details, listing items, fetching image bytes, saving and deleting items, and linking items
 * to claims or payments. Each path starts with a slash, so Retrofit resolves it against the base
 * URL's host root. All calls except the image fetch return an ApiResult.
 */
package com.example.app.data.documents

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import app.main.core.data.remote.library.DocumentUpload
import app.main.core.data.remote.library.LibraryItem
import app.main.core.data.remote.library.LibraryItemResult
import app.main.core.data.remote.library.LoanRequest
import app.main.core.data.remote.library.MemberLibraryItems

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * api service for the documents data source.
 */
interface DocumentApiService {
    /**
     * Sends the single part as a multipart/form-data body, and the reply is a list of strings.
     */
    @Multipart
    @POST("/api/v2/Document")
    suspend fun postDocument(@Part payload: MultipartBody.Part): ApiResult<List<String>>

    @POST("/api/DocumentDetails")
    suspend fun postDocumentDetails(@Body details: DocumentUpload): ApiResult<LibraryItemResult>

    @GET("/Member/DocumentHandler.ashx")
    @Streaming
    suspend fun getImageByteArray(
        @Query("id") id: Int,
        @Query("tn") tn: Boolean = true,
    ): ResponseBody

    /**
     * The fixed thumbnailonly and noimage pairs go with every request, alongside the substituted
     * memberId.
     */
    @GET("/api/librarymember/{memberId}?thumbnailonly=true&noimage=true")
    suspend fun getDocuments(@Path("memberId") memberId: String): ApiResult<MemberLibraryItems>

    @POST("/api/LibraryItems")
    suspend fun saveDocument(@Query("member") memberId: String, @Body libraryItem: LibraryItem): ApiResult<Unit>

    /**
     * Retrofit adds member after the fixed pair, so memberId 42 gives ?delete=true&member=42.
     */
    @POST("/api/LibraryItems?delete=true")
    suspend fun deleteDocument(@Query("member") memberId: String, @Body libraryItemDTO: LibraryItem): ApiResult<Unit>

    /**
     * Shares its path with attachPaymentToDocument, and only the query keys (claim, or payment
     * with scheduleditem) tell the two requests apart.
     */
    @POST("/api/libraryitems")
    suspend fun attachExpenseToDocument(@Body libraryItem: LoanRequest, @Query("claim") claimId: String): ApiResult<Unit>

    @DELETE("/api/v2/libraryitem/{libraryItemId}/claim/{claimId}")
    suspend fun unattachExpenseFromDocument(@Path("libraryItemId") libraryItemId: Int, @Path("claimId") claimId: String): ApiResult<Unit>

    @POST("/api/libraryitems")
    suspend fun attachPaymentToDocument(@Body libraryItem: LoanRequest, @Query("payment") paymentId: String, @Query("scheduleditem") scheduledItemId: String): ApiResult<Unit>

    @DELETE("/api/v2/libraryitem/{libraryItemId}/payment/{paymentId}")
    suspend fun unattachPaymentFromDocument(@Path("libraryItemId") libraryItemId: Int, @Path("paymentId") paymentId: String): ApiResult<Unit>
}
