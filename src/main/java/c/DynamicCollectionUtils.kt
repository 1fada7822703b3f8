/*
 * Waits on a deferred result for a limited time, and stores or reads a list of
 * Collectables.Collectable values in a Bundle as their ordinals.
 */
package c

import android.os.Bundle
import collectables.Collectables
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withTimeoutOrNull
import runtime.strings.StringDecoder

object DynamicCollectionUtils {

  /**
   * A null result can mean either that the timeout elapsed or that the deferred itself completed
   * with null.
   */
  suspend fun Deferred<Any?>.awaitWithTimeout(timeout: Long): Any? {
    return withTimeoutOrNull(timeout) {
      return@withTimeoutOrNull await()
    }
  }

  /**
   * Each stored integer is used as an index into values(). A missing list gives an empty result.
   * Example: [0, 2] becomes [values()[0], values()[2]].
   */
  fun getCollectionModes(bundle: Bundle): ArrayList<Collectables.Collectable> {
    return bundle.getIntegerArrayList(StringDecoder.decode("Y0zc"))?.map {
      return@map Collectables.Collectable.values()[it]
    } as? ArrayList<Collectables.Collectable> ?: arrayListOf()
  }

  /**
   * Modes are stored by ordinal, so reordering the enum constants changes how existing bundles
   * decode.
   */
  fun putCollectionModes(bundle: Bundle, collectionModes: ArrayList<Collectables.Collectable>) {
    bundle.putIntegerArrayList(StringDecoder.decode("Y0zl"), ArrayList<Int>().apply {
      collectionModes.forEach {
        this.add(it.ordinal)
      }
    })
  }
}
