/*
 * Groups two optional JsonResponse payloads and a nullable flag, each defaulting to null.
 */
package com.app.mobile.hsa.result.model

import app.data.remote.api.taxforms.response.model.JsonResponse

data class PdfValuesBundle(
    val pdfValues1099Sa: JsonResponse? = null,
    val pdfValues5498Sa: JsonResponse? = null,
    var isPreviousScreenDashboard : Boolean? = null
)
