package app.ui.login

// Reads the item at the index but assigns no content type.
class ItemContentTypeLambda(
    private val items: List<String>
) : (Int) -> Any? {
    /**
     * Reading the item keeps the bounds check, so a bad index throws; every row shares the null
     * content type.
     */
    override fun invoke(index: Int): Any? { items[index]; return null }
}
