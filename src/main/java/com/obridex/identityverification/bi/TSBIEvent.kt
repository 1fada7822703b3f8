package com.obridex.identityverification.bi

import com.google.gson.annotations.SerializedName

/**
 * Represents the type of user action trigger events.
 */

internal sealed interface TSBIEvent {
    /**
     * Represents a error event.
     * @property eventType [ErrorEvent] event type.
     * @property errorEventAttributes [ErrorEvent] info attributes.
     */
    data class ErrorEvent(
        @SerializedName("event_type")
        val eventType: String = "error",
        @SerializedName("error_req")
        val errorEventAttributes: ErrorEventAttributes
    ) : TSBIEvent

    /**
     * Represents a page view event.
     * @property eventType [PageViewEvent] event type.
     * @property pageViewAttributes [PageViewEvent] info attributes.
     */
    data class PageViewEvent(
        @SerializedName("event_type")
        val eventType: String = "page_view",
        @SerializedName("page_view_req")
        val pageViewAttributes: PageViewAttributes
    ) : TSBIEvent

    /**
     * Represents a processing complete event.
     * @property eventType [ProcessingCompleteEvent] event type.
     * @property processingCompleteAttributes [ProcessingCompleteEvent] info attributes.
     */
    data class ProcessingCompleteEvent(
        @SerializedName("event_type")
        val eventType: String = "processing_complete",
        @SerializedName("processing_complete_req")
        val processingCompleteAttributes: ProcessingCompleteAttributes
    ) : TSBIEvent

    /**
     * Represents a upload image event.
     * @property eventType [UploadImageEvent] event type.
     * @property uploadImageEventAttributes [UploadImageEvent] info attributes.
     */
    data class UploadImageEvent(
        @SerializedName("event_type")
        val eventType: String = "upload_image",
        @SerializedName("upload_image_req")
        val uploadImageEventAttributes: UploadImageEventAttributes
    ) : TSBIEvent

    /**
     * Represents a user action event.
     * @property eventType [UserActionEvent] event type.
     * @property userActionEventAttributes [UserActionEvent] info attributes.
     */
    data class UserActionEvent(
        @SerializedName("event_type")
        val eventType: String = "user_action",
        @SerializedName("user_action_req")
        val userActionEventAttributes: UserActionEventAttributes
    ) : TSBIEvent

    /**
     * Represents a user action event when the page has Smart UI features.
     * @property eventType [UserActionEventsSmartUI] event type.
     * @property userActionEventAttributes [UserActionEventsSmartUI] info attributes.
     */
    data class UserActionEventsSmartUI(
        @SerializedName("event_type")
        val eventType: String = "user_action",
        @SerializedName("user_action_req")
        val userActionEventAttributes: UserActionEventAttributesSmartUI
    ) : TSBIEvent
}
