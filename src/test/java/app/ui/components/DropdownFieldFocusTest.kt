package app.ui.components

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.focus.FocusState
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** A dropdown field validates on losing focus, but only once the user has been in it. */
@RunWith(AndroidJUnit4::class)
class DropdownFieldFocusTest {

    /**
     * A FocusState whose focused and has-focus flags both follow the argument; focus is never
     * captured.
     */
    private fun focus(focused: Boolean) = object : FocusState {
        override val isFocused = focused
        override val hasFocus = focused
        override val isCaptured = false
    }

    @Test
    fun focusLossCountsOnlyAfterTheFieldHadFocus() {
        var lost = 0
        val field = FormField(placeholderValueId = 0, value = null, label = "State", onFocusLost = { lost++ })
        val hasBeenFocused = mutableStateOf(false)

        // Losing focus before the field ever had it must not count, since hasBeenFocused starts
        // false.
        handleFocusChange(focus(false), hasBeenFocused, field)
        assertEquals(0, lost)

        handleFocusChange(focus(true), hasBeenFocused, field)
        handleFocusChange(focus(false), hasBeenFocused, field)
        handleFocusChange(focus(true), hasBeenFocused, field)
        handleFocusChange(focus(false), hasBeenFocused, field)
        // Two focus-then-blur cycles give two calls; gaining focus adds none.
        assertEquals(2, lost)
    }
}
