/*
 * Holds one inbox message as read from JSON by Gson, with each property bound to its JSON key
 * through SerializedName. Every property is nullable and defaults to null, so a key missing from
 * the payload leaves that property null. Dates stay raw strings and are not parsed here.
 */
package com.app.core.data.model.inbox

import com.google.gson.annotations.SerializedName

/**
 * Flags are Boolean? rather than Boolean, so null (key absent) stays distinct from false, and
 * callers must decide how to treat it. Rating is a Short, so the JSON number must fit in a short.
 * As a data class, equals, hashCode and copy cover all properties, so two messages are equal only
 * if every field matches.
 */
data class InboxMessage (

    @SerializedName("ActionStarted"           ) val isActionStarted         : Boolean? = null,
    @SerializedName("HasRating"               ) val hasRating               : Boolean? = null,
    @SerializedName("Rating"                  ) val rating                  : Short?   = null,
    @SerializedName("DateExpires"             ) val dateExpires             : String?  = null,
    @SerializedName("DateActionCompleted"     ) val dateActionCompleted     : String?  = null,
    @SerializedName("DateActionStarted"       ) val dateActionStarted       : String?  = null,
    @SerializedName("DateRead"                ) val dateRead                : String?  = null,
    @SerializedName("DateArchived"            ) val dateArchived            : String?  = null,
    @SerializedName("Recipient_ObjectId"      ) val recipientObjectId       : String?  = null,
    @SerializedName("ActionCompleted"         ) val isActionCompleted       : Boolean? = null,
    @SerializedName("Body"                    ) val body                    : String?  = null,
    @SerializedName("ReferenceName"           ) val referenceName           : String?  = null,
    @SerializedName("Reference_Type"          ) val referenceType           : String?  = null,
    @SerializedName("Reference_ObjectId"      ) val referenceObjectId       : String?  = null,
    @SerializedName("RecalculateOnComplete"   ) val recalculateOnComplete   : Boolean? = null,
    @SerializedName("TrackActionComplete"     ) val trackActionComplete     : Boolean? = null,
    @SerializedName("TrackActionNewWindow"    ) val trackActionNewWindow    : Boolean? = null,
    @SerializedName("TrackActionUrl"          ) val trackActionUrl          : String?  = null,
    @SerializedName("TrackRating"             ) val trackRating             : Boolean? = null,
    @SerializedName("MessageDefId"            ) val messageDefId            : String?  = null,
    @SerializedName("Image"                   ) val image                   : String?  = null,
    @SerializedName("HasAction"               ) val hasAction               : Boolean? = null

)
