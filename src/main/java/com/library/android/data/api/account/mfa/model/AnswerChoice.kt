/*
 * Gson-serialized pair linking a question id to one chosen choice id.
 */
package com.library.android.data.api.account.mfa.model

import com.google.gson.annotations.SerializedName

data class AnswerChoice( @SerializedName("QuestionId") val questionId: Long, @SerializedName("ChoiceId") val choiceId: Long )
