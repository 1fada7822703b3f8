/*
 * Holds one attachment's list state as an immutable value; the bitmap is marked transient, so JVM
 * field serialization skips it.
 */
package com.example.claims.documents.result.model

import android.graphics.Bitmap

data class AttachmentItem (
    val itemId : Int,
    val isLoading : Boolean,
    val date : String,
    val sortableDate : String,
    val description : String,
    @Transient
    val image : Bitmap?,
    val isAttached: Boolean,
    val isPdf: Boolean,
    val originalFileName : String?,
    val pdfUri : String?
)
