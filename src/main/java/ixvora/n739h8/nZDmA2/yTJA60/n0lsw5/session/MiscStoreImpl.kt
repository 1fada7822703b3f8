/*
 * Holds one ProductBundle in the data property inherited from DataHolder. save overwrites it, get
 * returns it and clear puts back a default-constructed bundle.
 */
package ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.session

import com.example.app.data.result.bundle.ProductBundle
import app.state.DataHolder

class MiscStoreImpl: DataHolder<ProductBundle>(), MiscMemoryStorage {

  init {
    // Runs clear at construction so get returns a bundle before the first save.
    clear()
  }

  override fun save(miscData: ProductBundle) {
    data = miscData
  }

  override fun get(): ProductBundle {
    return data
  }

  override fun clear() {
    data = ProductBundle()
  }
}
