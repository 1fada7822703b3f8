/*
 * Carries one nullable plan id, which Gson reads from the MajorMedicalPlanId key.
 */
package app.data.remote.api.model.plan.product

import com.google.gson.annotations.SerializedName

data class MajorMedicalPlan(
    @SerializedName("MajorMedicalPlanId")
    var majorMedicalPlanId: String?
)
