package pending

/**
 * The callers that initialized the SDK, each by the first three parts of its class name, so that
 * stopping takes effect only once every one of them has stopped.
 */
object PendingStore {
    /**
     * Synchronized for adds and removals from any thread. Iterating over it still needs its lock.
     */
    @JvmField
    val pending: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    /**
     * "a.b.c.D" and "a.b.c.e.F" both give "a.b.c". A name with fewer than three parts is returned
     * whole.
     */
    @JvmStatic
    fun firstThreeParts(className: String): String = className.split(".").take(3).joinToString(".")
}
