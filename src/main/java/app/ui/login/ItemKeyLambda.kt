package app.ui.login

// Maps a list index to the key computed from its item.
class ItemKeyLambda(
    private val key: (Int, String) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    /**
     * Throws for an index outside the list; the list index is passed alongside the item.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
