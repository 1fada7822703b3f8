package app.ui.components

/**
 * The texts of a read-only dropdown field: the placeholder string resource shown while value is
 * empty, the selected value and the label; onFocusLost runs when the field loses focus after
 * having had it.
 */
data class FormField(
    val placeholderValueId: Int,
    val value: String?,
    val label: String,
    val onFocusLost: () -> Unit = {},
)
