/*
 * Reads a single on/off flag from the JSON key Enabled.
 */
package app.insurance.member.data.remote.payments.model

import com.google.gson.annotations.SerializedName

data class FeatureToggle(

    @SerializedName("Enabled")
    val enabled: Boolean
)
