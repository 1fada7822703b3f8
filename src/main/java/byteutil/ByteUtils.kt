package byteutil

/**
 * A change to the returned copy never reaches the source array.
 */
object ByteUtils {
    /**
     * A copy of the bytes, or null for null.
     */
    @JvmStatic
    fun copy(bytes: ByteArray?): ByteArray? = bytes?.copyOf()
}
