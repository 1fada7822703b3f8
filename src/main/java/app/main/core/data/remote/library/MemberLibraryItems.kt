/*
 * Maps a JSON object giving one member's library items as three separate Gson-mapped lists:
 * linked, unlinked and all.
 */
package app.main.core.data.remote.library

import com.google.gson.annotations.SerializedName

/**
 * Each list is read from its own key, and nothing here checks that allLibraryItems matches the
 * linked and unlinked lists combined.
 */
data class MemberLibraryItems(
    @SerializedName("MemberId")
    val memberId: String,
    @SerializedName("LinkedLibraryItems")
    val linkedLibraryItems: List<LibraryItem>,
    @SerializedName("UnlinkedLibraryItems")
    val unlinkedLibraryItems: List<LibraryItem>,
    @SerializedName("AllLibraryItems")
    val allLibraryItems: List<LibraryItem>
)
