/*
 * Turns an (index, item) key function into a key lookup that takes only an index.
 */
package app.ui.dashboard

class ItemKeyLambda(
    private val key: (index: Int, menuItem: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
