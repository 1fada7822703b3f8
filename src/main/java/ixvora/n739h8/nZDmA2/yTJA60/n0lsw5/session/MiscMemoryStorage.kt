/*
 * Contract for keeping one ProductBundle in memory: replace, read, reset.
 */
package ixvora.n739h8.nZDmA2.yTJA60.n0lsw5.session

import com.example.app.data.result.bundle.ProductBundle

interface MiscMemoryStorage {
  fun save(miscData: ProductBundle)

  fun get(): ProductBundle

  fun clear()
}
