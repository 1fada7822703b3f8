/*
 * Holds one inbox message as Gson reads it from JSON; every field is nullable with a null default,
 * so absent keys stay null.
 */
package com.app.core.data.model.inbox

import com.google.gson.annotations.SerializedName

/**
 * The Boolean flags are nullable, so callers must handle null as separate from false.
 */
data class MessageRecord(
    @SerializedName("MessageTrackId") val messageTrackId: String? = null,
    @SerializedName("DateCreated") val dateCreated: String? = null,
    @SerializedName("HighPriority") val isHighPriority: Boolean? = null,
    @SerializedName("Read") val isRead: Boolean? = null,
    @SerializedName("ReadText") val readText: String? = null,
    @SerializedName("Archived") val isArchived: Boolean? = null,
    @SerializedName("Subject") val subject: String? = null,
    @SerializedName("Details") val details: InboxMessage? = null,
)
