package app.ui.components

/**
 * Holds the state for the select field component.
 *
 * @param placeholderValue The default text to display when the field is not expanded.
 * @param label The label to display above the field.
 * @param errorMessage Text to display to the user when they've made an invalid choice.
 * @param allAvailableListOptions List of options that the user can choose from.
 */
data class SelectFieldState(
    val placeholderValue: String,
    val label: String,
    val value: String,
    val errorMessage: String,
    val allAvailableListOptions: List<String>,
)
