package c

import android.os.Bundle
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withTimeoutOrNull
import runtime.strings.StringDecoder

object DynamicCollectionUtils {

  /**
   * Returns null on timeout, so a null result can also mean a deferred value of null.
   */
  suspend fun Deferred<Any?>.awaitWithTimeout(timeout: Long): Any? {
    return withTimeoutOrNull(timeout) {
      return@withTimeoutOrNull await()
    }
  }

  fun getCollectionModes(bundle: Bundle): ArrayList<DynamicCollector.CollectionMode> {
    // A missing key yields an empty list; an ordinal outside CollectionMode values throws
    // ArrayIndexOutOfBoundsException.
    return bundle.getIntegerArrayList(StringDecoder.decode("Y0zc"))?.map {
      return@map DynamicCollector.CollectionMode.values()[it]
    } as? ArrayList<DynamicCollector.CollectionMode> ?: arrayListOf()
  }

  fun putCollectionModes(bundle: Bundle, collectionModes: ArrayList<DynamicCollector.CollectionMode>) {
    // Modes are stored by ordinal, so reordering the CollectionMode enum changes how saved bundles
    // decode.
    bundle.putIntegerArrayList(StringDecoder.decode("Y0zl"), ArrayList<Int>().apply {
      collectionModes.forEach {
        this.add(it.ordinal)
      }
    })
  }
}
