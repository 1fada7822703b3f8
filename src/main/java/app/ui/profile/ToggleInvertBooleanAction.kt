/*
 * Takes a Boolean but ignores it, sending onCheckedChange the negation of the captured checked
 * value.
 */
package app.ui.profile

internal class ToggleInvertBooleanAction(
    private val onCheckedChange: (Boolean) -> Unit,
    private val checked: Boolean
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        onCheckedChange(!checked)
    }
}
