package app.cookies

import protection.strings.StringDecoder

private val DEVICE_TOKEN_COOKIE = StringDecoder.decode("YYqy")
