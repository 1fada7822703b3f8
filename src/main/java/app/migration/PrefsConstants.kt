/*
 * Defines a file-private string constant, decoded once at initialization.
 */
package app.migration

import runtime.strings.StringDecoder

private val ENC_SHARE_PREF_NAME = StringDecoder.decode("YY3H")
