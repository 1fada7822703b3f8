/*
 * Ignores its argument and sends onCheckedChange the negation of the checked value fixed at
 * construction.
 */
package app.ui.profile

internal class ToggleInvertAction(
    private val onCheckedChange: (Boolean) -> Unit,
    private val checked: Boolean
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        onCheckedChange(!checked)
    }
}
