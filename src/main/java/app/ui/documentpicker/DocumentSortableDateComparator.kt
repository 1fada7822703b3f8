package app.ui.documentpicker

import com.example.claims.documents.result.model.AttachmentItem

// Orders documents by sortable date, newest first.
class DocumentSortableDateComparator<T> : Comparator<AttachmentItem> {
    /**
     * Arguments are swapped so larger dates sort first; compareValues treats a null date as
     * smaller, so undated items go last.
     */
    override fun compare(first: AttachmentItem, second: AttachmentItem): Int =
        compareValues(second.sortableDate, first.sortableDate)
}
