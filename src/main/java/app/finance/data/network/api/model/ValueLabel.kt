package app.finance.data.network.api.model

/**
 * The advisor's risk allocation choices as the member picks them (1 to 5) and the label the
 * investments API takes for each.
 */
enum class ValueLabel(val value: Int) {
    VERY_CONSERVATIVE(1),
    CONSERVATIVE(2),
    BALANCED(3),
    AGGRESSIVE(4),
    VERY_AGGRESSIVE(5);

    /**
     * The label is the constant's name, so renaming a constant changes the text the investments
     * API receives.
     */
    val text: String
        get() = name
}
