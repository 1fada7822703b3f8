package app.ui.dashboard

class ItemContentTypeLambda(
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Read only to throw on an out-of-range index; every item gets a null content type.
        items[index]
        // All menu items share the same (unspecified) content type
        return null
    }
}
