/*
 * Contract for reading, replacing and resetting one MobileVersionInfo.
 */
package app.state.appversion

import com.app.mobile.data.result.version.MobileVersionInfo

interface AppVersionStore {

  fun clear()

  fun get(): MobileVersionInfo

  fun save(appVersionData: MobileVersionInfo)
}
