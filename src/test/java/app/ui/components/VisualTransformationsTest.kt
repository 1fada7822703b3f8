package app.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** How the fields show what is typed into them. */
@RunWith(AndroidJUnit4::class)
class VisualTransformationsTest {

    @Test
    fun amountDigitsGetTheDecimalPoint() {
        val twoDecimals = DecimalVisualTransformation(2)
        assertEquals("123.45", twoDecimals.filter(AnnotatedString("12345")).text.text)
        // Input shorter than the decimals is padded with zeros before the point, so "5" shows as
        // "0.05".
        assertEquals("0.05", twoDecimals.filter(AnnotatedString("5")).text.text)
        // Empty input still shows a full amount, "0.00".
        assertEquals("0.00", twoDecimals.filter(AnnotatedString("")).text.text)
        // With no decimals the digits pass through with no point added.
        assertEquals("42", DecimalVisualTransformation(0).filter(AnnotatedString("42")).text.text)

        // The cursor stays after the last digit whatever was typed.
        val shown = twoDecimals.filter(AnnotatedString("5"))
        // Offset 0 of "5" maps to 4, the end of "0.05", and offset 2 of "0.05" maps back to 1, the
        // end of "5".
        assertEquals(4, shown.offsetMapping.originalToTransformed(0))
        assertEquals(1, shown.offsetMapping.transformedToOriginal(2))
    }

    @Test
    fun emptyInputShowsThePlaceholderInItsColour() {
        val shown = PlaceholderVisualTransformation("Search", Color.Red).filter(AnnotatedString(""))

        assertEquals("Search", shown.text.text)
        assertEquals(Color.Red, shown.text.spanStyles.single().item.color)
        // Both mappings pin to 0, so the cursor never lands inside the six placeholder characters.
        assertEquals(0, shown.offsetMapping.originalToTransformed(0))
        assertEquals(0, shown.offsetMapping.transformedToOriginal(6))
    }

    @Test
    fun digitsLoseTheirLeadingZeros() {
        // "007" shows as "7".
        assertEquals("7", DigitsVisualTransformation().filter(AnnotatedString("007")).text.text)
    }
}
