package com.syvotix.app.data.model.documents

import com.example.claims.documents.result.model.AttachmentItem

/**
 * A library document as the document grid draws it: the app's AttachmentItem (id, date,
 * description, thumbnail, loading/attached/PDF flags), which the grid reads under this name and
 * whose flags it calls as functions.
 */
typealias DocumentItem = AttachmentItem

fun DocumentItem.isPdf(): Boolean = isPdf

fun DocumentItem.isLoading(): Boolean = isLoading

fun DocumentItem.isAttached(): Boolean = isAttached
