/*
 * Points to one document to preview: id, image flag and nullable URI.
 */
package com.example.claims.documents.result.model

data class DocumentPreview(
    val itemId : Int,
    val isImage : Boolean,
    val documentUri : String?
)
