/*
 * Keeps one MobileVersionInfo in memory; save replaces it and clear swaps in a fresh default
 * instance.
 */
package app.state.appversion

import app.state.DataHolder
import com.app.mobile.data.result.version.MobileVersionInfo

class AppVersionHolder : DataHolder<MobileVersionInfo>(), AppVersionStore {

  init {
    // Without this, a get before any save would throw on the unset lateinit value.
    clear()
  }

  // clear data
  override fun clear() {
    data = MobileVersionInfo()
  }

  // get data
  override fun get(): MobileVersionInfo {
    return data
  }

  // save data
  override fun save(appVersionData: MobileVersionInfo) {
    data = appVersionData
  }
}
