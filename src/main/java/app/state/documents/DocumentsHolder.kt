/*
 * Stores one AttachDocumentsUiState behind DocumentsStore, and save overwrites it whole.
 */
package app.state.documents

import app.state.DataHolder
import com.example.claims.documents.result.model.AttachDocumentsUiState

class DocumentsHolder: DataHolder<AttachDocumentsUiState>(), DocumentsStore {
    /**
     * Seeds a default state so get works before save; clear later puts a fresh default back.
     */
    init { clear() }

    override fun save(documentsData: AttachDocumentsUiState) {
        data = documentsData
    }

    override fun get(): AttachDocumentsUiState {
        return data
    }

    override fun clear() {
        data = AttachDocumentsUiState()
    }
}
