// Stand-in for the obfuscation runtime's SharedPreferences accessor, which this source tree does not hold.
package support.prefs

import android.content.SharedPreferences

object PreferenceAccess {
    @JvmStatic fun getString(prefs: SharedPreferences, key: String, defaultValue: String?): String? =
        prefs.getString(key, defaultValue)
}
