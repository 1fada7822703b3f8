package com.example.app.data.member

import android.content.Context
import com.app.mobile.shared.result.providers.AnalyticsTracker
import com.example.app.core.result.monitoring.NetworkStatusProvider
import ixvora.n739h8.nZDmA2.msiau6.result.ApiResult
import com.app.core.data.model.inbox.MessageRecord
import com.example.app.common.events.BackgroundEventHandler
import ixvora.n739h8.nZDmA2.sY6vI7.maintenance.MaintenanceStatusSource as ServerMaintenanceObserver
import app.client.core.network.ApiRequestHandler

/**
 * Repository responsible for fetching and mutating member messages.
 */
internal class MemberMessagesRepository(
    private val memberMessagesAPIService: MessageApi,
    context: Context,
    networkStatusProvider: NetworkStatusProvider,
    analytics: AnalyticsTracker,
    serverMaintenanceObserver: ServerMaintenanceObserver,
    backgroundEventHandler: BackgroundEventHandler
) : ApiRequestHandler(
    // The first constructor parameter keeps its default value
    context = context,
    networkStatusProvider = networkStatusProvider,
    analytics = analytics,
    serverMaintenanceObserver = serverMaintenanceObserver,
    backgroundEventHandler = backgroundEventHandler
), MessageService {

    /**
     * Archive the specified [messageId].
     */
    override suspend fun archiveMessage(messageId: String): ApiResult<String> {
        // The call runs inside handleRequest, so the result arrives as an ApiResult from the
        // service call rather than as a thrown exception; the message ID goes to the service
        // unchanged, with no check for an empty value.
        return handleRequest { memberMessagesAPIService.archiveMessage(messageId) }
    }

    /**
     * Retrieve the details for the specified [messageId].
     */
    override suspend fun getMessageDetails(messageId: String): ApiResult<MessageRecord> {
        // The details come back typed as a single MessageRecord, and handleRequest sees the
        // service call only through the lambda it is given.
        return handleRequest { memberMessagesAPIService.getMessageDetails(messageId) }
    }

    /**
     * Retrieve all member messages for the given [memberId].
     */
    override suspend fun getMessages(memberId: String): ApiResult<List<MessageRecord>> {
        // Messages are looked up by member ID rather than message ID, and the list is passed
        // through in the order the service returns it.
        return handleRequest { memberMessagesAPIService.getMessages(memberId) }
    }

    /**
     * Mark the specified [messageId] as read.
     */
    override suspend fun markMessageAsRead(messageId: String): ApiResult<String> {
        // Read and unread are two separate service calls, so each state change needs its own
        // request.
        return handleRequest { memberMessagesAPIService.markMessageAsRead(messageId) }
    }

    /**
     * Mark the specified [messageId] as unread.
     */
    override suspend fun markMessageAsUnread(messageId: String): ApiResult<String> {
        // This is the counterpart of markMessageAsRead and is routed through the same
        // handleRequest wrapper.
        return handleRequest { memberMessagesAPIService.markMessageAsUnread(messageId) }
    }

    /**
     * Submit a rating of [value] for the provided [messageId].
     */
    override suspend fun rateMessage(messageId: String, value: String): ApiResult<String> {
        // The rating value is a String and goes to the service as given; no range or format check
        // happens here.
        return handleRequest { memberMessagesAPIService.rateMessage(messageId, value) }
    }
}
