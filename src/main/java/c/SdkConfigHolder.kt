package c

import com.obridex.accountprotection.TSInitSDKConfiguration

/** The configuration the host app passed to initialize, if any. */
object SdkConfigHolder {
    @Volatile
    var config: TSInitSDKConfiguration? = null
}
