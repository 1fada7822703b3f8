package app.cookies

import protection.strings.StringDecoder

/**
 * Exposed as a static field for Java callers.
 */
@JvmField
val APP_CACHE_DIR = StringDecoder.decode("YYq9")
