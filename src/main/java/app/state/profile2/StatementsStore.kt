/*
 * Contract for saving, reading and resetting a single PdfValuesBundle.
 */
package app.state.profile2

import com.app.mobile.hsa.result.model.PdfValuesBundle

interface StatementsStore {
    fun save(statementsData: PdfValuesBundle)

    fun get(): PdfValuesBundle

    fun clear()
}
