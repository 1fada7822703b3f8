/*
 * Bundles text-field options with defaults: nine characters maximum, two decimals, enabled.
 */
package app.ui.components

data class TextFieldConfig(
    val maxLength: Int = 9,
    val showMaxTextIfEmpty: Boolean = false,
    val showErrorBorderColor: Boolean = false,
    val numberOfDecimals: Int = 2,
    val isEnabled: Boolean = true,
)
