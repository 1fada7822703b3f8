/*
 * Contract for keeping one AttachDocumentsUiState, where save replaces it, get reads it and clear
 * resets it.
 */
package app.state.documents

import com.example.claims.documents.result.model.AttachDocumentsUiState

interface DocumentsStore {
    fun save(documentsData: AttachDocumentsUiState)
    fun get(): AttachDocumentsUiState
    fun clear()
}
