/*
 * Maps a JSON result that pairs a library item id with a numeric status and a message.
 */
package app.main.core.data.remote.library

import com.google.gson.annotations.SerializedName

data class LibraryItemResult(
    @SerializedName("LibraryItemId")
    val libraryItemId: Int,
    @SerializedName("Status")
    val status: Int,
    @SerializedName("Message")
    val message: String
)
