/*
 * Holds the app cache directory name, decoded once when this file initializes.
 */
package app.cookies

import runtime.strings.StringDecoder

@JvmField
val APP_CACHE_DIR = StringDecoder.decode("YYq9")
