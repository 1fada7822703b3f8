package app.ui.components

import androidx.compose.ui.unit.TextUnit

import kotlin.comparisons.compareValues

// Orders text units by value, largest first
class TextUnitDescendingComparator<T> : Comparator<TextUnit> {
    /**
     * Arguments are swapped, so larger values sort first; units are ignored and only raw values
     * compare.
     */
    override fun compare(a: TextUnit, b: TextUnit): Int = compareValues(b.value, a.value)
}
