/*
 * Formats one byte as text, using a format pattern obtained from StringDecoder.
 */
package c

import runtime.strings.StringDecoder

internal val ByteFormat =
  { byte: Byte -> String.format(StringDecoder.decode("Y0z2"), byte) }
