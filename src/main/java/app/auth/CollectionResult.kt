package app.auth

/** The items one collection run produced. */
class CollectionResult {
    val items: ArrayList<Any> = ArrayList()

    fun getItemsList(): List<Any> = items.toList()
}
