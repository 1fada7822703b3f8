package collector

/** Called when a scrollable node is found scrolled. */
fun interface ScrollCallback {
    /**
     * As an operator, a holder calls it as callback().
     */
    operator fun invoke()
}
