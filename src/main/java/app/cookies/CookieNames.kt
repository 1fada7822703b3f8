/*
 * Holds a decoded cookie name that is visible only inside this file.
 */
package app.cookies

import runtime.strings.StringDecoder

private val DEVICE_TOKEN_COOKIE = StringDecoder.decode("YYqy")
