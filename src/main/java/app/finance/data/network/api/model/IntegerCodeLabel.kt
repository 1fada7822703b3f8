package app.finance.data.network.api.model

/**
 * The advisor's market reaction choices as the member picks them (1 to 5) and the label the
 * investments API takes for each.
 */
enum class IntegerCodeLabel(val value: Int) {
    SELL_ALL(1),
    SELL_SOME(2),
    DO_NOTHING(3),
    REALLOCATE(4),
    INVEST_MORE(5);

    /**
     * The label is the constant's name, so renaming a constant changes the text the investments
     * API receives.
     */
    val text: String
        get() = name
}
