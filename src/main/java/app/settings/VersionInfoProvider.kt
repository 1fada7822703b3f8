/*
 * Supplies the app version name as a fixed decoded string.
 */
package app.settings

import runtime.strings.StringDecoder

class VersionInfoProvider : AppVersionProvider {

    override fun getVersionName(): String = StringDecoder.decode("YYvy")
}
