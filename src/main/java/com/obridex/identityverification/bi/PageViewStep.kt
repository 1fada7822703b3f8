/*
 * Capture steps that page-view and error events name, written by Gson in snake_case.
 */
package com.obridex.identityverification.bi

import com.google.gson.annotations.SerializedName

enum class PageViewStep {
    @SerializedName("document_front") DocumentFront,
    @SerializedName("document_back") DocumentBack,
    @SerializedName("selfie") Selfie
}
