package com.example.app.data.member

import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.core.data.model.inbox.MessageRecord

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * MessageApi
 *
 * Retrofit interface for managing member messages.
 * This includes fetching, viewing details, updating message status (read/unread),
 * archiving, and rating messages.
 */
interface MessageApi {

    /**
     * Fetches a list of all messages associated with a specific member ID.
     *
     * @param memberId The ID of the member whose messages are requested.
     * @param calc The "calc" query flag (defaults to true).
     * @return An [ApiResult] containing a [List] of [MessageRecord].
     */
    @GET("/api/message/get")
    suspend fun getMessages(
        @Query("member") memberId: String,
        @Query("calc") calc: Boolean = true
    ): ApiResult<List<MessageRecord>>

    /**
     * Fetches the full details of a specific message by its ID.
     *
     * @param messageId The unique message identifier.
     * @return An [ApiResult] containing the complete [MessageRecord].
     */
    @GET("/api/message/details/{messageId}")
    suspend fun getMessageDetails(
        @Path("messageId") messageId: String
    ): ApiResult<MessageRecord>

    /**
     * Marks a specific message as read.
     *
     * @param messageId The ID of the message to mark as read.
     * @return An [ApiResult] containing a [String] response.
     */
    @GET("/api/message/read/{messageId}?value=true")
    suspend fun markMessageAsRead(
        @Path("messageId") messageId: String
    ): ApiResult<String>


    /**
     * Marks a specific message as unread.
     *
     * @param messageId The ID of the message to mark as unread.
     * @return An [ApiResult] containing a [String] response.
     */
    @GET("/api/message/read/{messageId}?value=false")
    suspend fun markMessageAsUnread(
        @Path("messageId") messageId: String
    ): ApiResult<String>


    /**
     * Submits a user rating for a specific message.
     *
     * @param messageId The ID of the message being rated.
     * @param value The rating value.
     * @return An [ApiResult] containing a [String] response.
     */
    @GET("/api/message/rate/{messageId}")
    suspend fun rateMessage(
        @Path("messageId") messageId: String,
        @Query("value") value: String
    ): ApiResult<String>

    /**
     * Archives a specific message.
     *
     * @param messageId The ID of the message to archive.
     * @return An [ApiResult] containing a [String] response.
     */
    @POST("/api/message/archive/{messageId}/?value=true")
    suspend fun archiveMessage(
        @Path("messageId") messageId: String
    ): ApiResult<String>
}
