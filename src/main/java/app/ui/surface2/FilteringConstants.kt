/*
 * Holds one compile-time constant: the minimum number of fund types for filtering.
 */
package app.ui.surface2

object FilteringConstants {
    const val FILTERING_MIN_NO_OF_FUND_TYPES = 2
}
