package com.ts.coresdk.logger.facade

/**
 * Text shaping for stored log entries.
 */
internal object LogTextCodec {
    /**
     * Keeps the first maxLength characters; shorter text is unchanged, and a negative maxLength
     * throws.
     */
    fun truncate(text: String, maxLength: Int): String = text.take(maxLength)
}
