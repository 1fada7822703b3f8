/*
 * Describes one challenge question, read from JSON by Gson: its id, answer type, question text,
 * help text and the choices offered.
 */
package app.main.core.feature.onlineid.data.remote.model

import com.google.gson.annotations.SerializedName

data class Question(
    @SerializedName("QuestionId")
    val questionId: Long? = null,
    @SerializedName("AnswerType")
    val answerType: String? = null,
    @SerializedName("QuestionText")
    val questionText: String? = null,
    @SerializedName("HelpText")
    val helpText: String? = null,
    @SerializedName("Choices")
    val choices: List<QuestionChoice>
)
