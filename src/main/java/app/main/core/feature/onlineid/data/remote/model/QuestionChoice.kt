/*
 * Carries one answer option with its own id and the id of the question it belongs to.
 */
package app.main.core.feature.onlineid.data.remote.model

import com.google.gson.annotations.SerializedName

data class QuestionChoice(
    @SerializedName("ChoiceId")
    val choiceId: Long? = null,
    @SerializedName("QuestionId")
    val questionId: Long? = null,
    @SerializedName("ChoiceText")
    val choiceText: String? = null
)
