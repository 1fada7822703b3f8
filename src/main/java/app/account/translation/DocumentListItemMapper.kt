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
        // The item counts as audio only when mimeType is present and contains the decoded marker;
        // a null mimeType is treated as not audio.
        val isAudio = linkedDocument.mimeType?.contains(StringDecoder.decode("Y0t0D")) == true
        // Ids that are missing or not numeric fall back to 0, so several items can share id 0.
        return AttachmentItem(
            id = linkedDocument.imageId?.toIntOrNull() ?: 0,
            isAddItem = !isAudio,
            serviceDateShort = linkedDocument.date ?: StringDecoder.decode("Y0t0I"),
            serviceDate = linkedDocument.date ?: StringDecoder.decode("Y0t0I"),
            description = linkedDocument.description ?: StringDecoder.decode("Y0t0I"),
            null,
            isSelected = false,
            isAudio = isAudio,
            fileName = StringDecoder.decode("Y0t0c"),
            smUri = StringDecoder.decode("Y0t0T")
        )
    }

    fun mapToDocumentListItem(
        libraryItem: LibraryItem,
        isAttached: Boolean
    ): AttachmentItem {
        // Unlike the attachment overload, description, file name and uri are taken as given, and
        // selection follows isAttached.
        return AttachmentItem(
            id = libraryItem.libraryItemId,
            isAddItem = !libraryItem.mimeType.contains(StringDecoder.decode("Y0t0w")),
            serviceDateShort = libraryItem.serviceDateShort ?: StringDecoder.decode("Y0t0q"),
            serviceDate = libraryItem.serviceDate ?: StringDecoder.decode("Y0t0q"),
            description = libraryItem.description,
            null,
            isAudio = libraryItem.mimeType.contains(StringDecoder.decode("Y0t0w")),
            fileName = libraryItem.originalFileName,
            smUri = libraryItem.pdfUri,
            isSelected = isAttached
        )
    }

}
