/*
 * Builds AttachmentItem UI models through two mapToDocumentListItem overloads, one for a remote
 * ImageAttachment and one for a LibraryItem. Both set isPdf from a substring test on the MIME type
 * and set isLoading to its negation. Missing text fields fall back to decoded constant strings.
 */
package app.account.translation

import com.example.claims.documents.result.model.AttachmentItem
import com.app.data.remote.api.model.ImageAttachment
import app.main.core.data.remote.library.LibraryItem
import runtime.strings.StringDecoder

internal object DocumentListItemMapper {

    /**
     * Translates [ImageAttachment] to single [AttachmentItem] ui model.
     */
    fun mapToDocumentListItem(linkedDocument: ImageAttachment): AttachmentItem {
        // A null MIME type gives false, so the item counts as not PDF and isLoading becomes true.
        val isAudio = linkedDocument.mimeType?.contains(StringDecoder.decode("Y0t0D")) == true
        return AttachmentItem(
            itemId = linkedDocument.imageId?.toIntOrNull() ?: 0,
            isLoading = !isAudio,
            date = linkedDocument.date ?: StringDecoder.decode("Y0t0I"),
            sortableDate = linkedDocument.date ?: StringDecoder.decode("Y0t0I"),
            description = linkedDocument.description ?: StringDecoder.decode("Y0t0I"),
            null,
            isAttached = false,
            isPdf = isAudio,
            originalFileName = StringDecoder.decode("Y0t0c"),
            pdfUri = StringDecoder.decode("Y0t0T")
        )
    }

    /**
     * Unlike the ImageAttachment overload, the caller supplies isAttached, and the file name and
     * URI come from the item. date uses the short service date while sortableDate uses the full
     * one.
     */
    fun mapToDocumentListItem(
        libraryItem: LibraryItem,
        isAttached: Boolean
    ): AttachmentItem {
        return AttachmentItem(
            itemId = libraryItem.libraryItemId,
            isLoading = !libraryItem.mimeType.contains(StringDecoder.decode("Y0t0w")),
            date = libraryItem.serviceDateShort ?: StringDecoder.decode("Y0t0q"),
            sortableDate = libraryItem.serviceDate ?: StringDecoder.decode("Y0t0q"),
            description = libraryItem.description,
            null,
            isPdf = libraryItem.mimeType.contains(StringDecoder.decode("Y0t0w")),
            originalFileName = libraryItem.originalFileName,
            pdfUri = libraryItem.pdfUri,
            isAttached = isAttached
        )
    }

}
