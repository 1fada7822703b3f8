/*
 * Carries an image URL plus title, subtitle, description and button texts, which Gson fills from
 * JSON keys matching each property name.
 */
package ixvora.n739h8.nZDmA2.msiau6.wzHdA9.payments

import com.google.gson.annotations.SerializedName

data class PromoBanner(
    @SerializedName("imageURL")
    val imageURL: String,

    @SerializedName("title")
    val title: String,

    @SerializedName("subtitle")
    val subtitle: String,

    @SerializedName("description")
    val description: String,

    @SerializedName("buttonTitle")
    val buttonTitle: String
)
