/*
 * Request body that Gson serializes to the JSON keys LibraryItemId and Member.
 */
package app.main.core.data.remote.library

import com.google.gson.annotations.SerializedName

data class LoanRequest( @SerializedName("LibraryItemId") val libraryItemId: Int, @SerializedName("Member") val memberId: String )
