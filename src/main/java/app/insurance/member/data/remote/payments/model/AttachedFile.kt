/*
 * Gson model holding one attached file's name, which may be null.
 */
package app.insurance.member.data.remote.payments.model

import com.google.gson.annotations.SerializedName

data class AttachedFile(
    @SerializedName("fileName")
    val fileName: String?
)
