/*
 * Gson-serialized body carrying AnswerChoice entries under Answers plus a RememberDevice flag.
 */
package com.library.android.data.api.account.mfa.model

import com.google.gson.annotations.SerializedName

data class AnswerSubmission( @SerializedName("Answers") val answers: List<AnswerChoice>, @SerializedName("RememberDevice") val rememberDevice: Boolean )
