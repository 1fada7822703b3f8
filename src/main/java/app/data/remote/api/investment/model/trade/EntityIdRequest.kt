/*
 * Gson body holding a single entity id, which may be null.
 */
package app.data.remote.api.investment.model.trade

import com.google.gson.annotations.SerializedName
import runtime.strings.StringDecoder

data class EntityIdRequest(
    
    @SerializedName(value = "id")
    val id: String? = null

) {

    /**
     * Prints id between two decoded fixed strings.
     */
    override fun toString() = StringDecoder.decode("0Am") + id + StringDecoder.decode("0AV")

}
