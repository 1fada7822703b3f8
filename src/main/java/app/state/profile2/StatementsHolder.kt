/*
 * Keeps one PdfValuesBundle in memory behind StatementsStore; init and clear set a
 * default-constructed bundle, and save replaces it.
 */
package app.state.profile2

import app.state.DataHolder
import com.app.mobile.hsa.result.model.PdfValuesBundle

class StatementsHolder : DataHolder<PdfValuesBundle>(), StatementsStore {
    init {
        clear()
    }

    override fun save(statementsData: PdfValuesBundle) {
        data = statementsData
    }

    override fun get(): PdfValuesBundle {
        return data
    }

    override fun clear() {
        data = PdfValuesBundle()
    }
}
